package com.cp.blelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Dialog helpers of the BLE module: one shared loading dialog, the app's version name, and the
 * refresh flag the user pages set (nothing reads it).
 */
public class Utils {
    private static Dialog sLoading;

    /**
     * Shows (true) or closes (false) a loading spinner that the user cannot cancel. Showing it
     * again while it is shown does nothing.
     */
    public static void Loading(Context context, boolean show) {
        if (show) {
            // Only one spinner at a time.
            if (sLoading != null && sLoading.isShowing()) {
                return;
            }
            // A new dialog for each show, built on the given context, which must be able to show
            // windows.
            sLoading = new Dialog(context);
            sLoading.setContentView(new ProgressBar(context));
            sLoading.setCancelable(false);
            // Transparent, so only the spinner is seen.
            sLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sLoading.show();
        } else if (sLoading != null) {
            if (sLoading.isShowing()) {
                sLoading.dismiss();
            }
            // Dropped even when it was already gone, so the next show builds a new one.
            sLoading = null;
        }
    }

    public static void setRefresh_Info(boolean refresh) {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package cannot be found.
            return "";
        }
    }
}
