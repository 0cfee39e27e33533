package com.cp.turtle.utils;

import android.app.Dialog;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cp.turtle.R;
import com.cp.turtle.base.MyApplication;
import com.cp.turtle.fragment.ly.Dowloadfiles;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.cp.turtle.fragment.ly.WifiCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers of the app: the application context, a shared loading dialog, hex text, scan
 * list clean-up, the Luya camera's local download folders, click throttling and input checks.
 */
public class Utils {
    /**
     * Milliseconds between accepted clicks in isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    /**
     * One dialog for the whole app; it keeps the context it was built with until it is closed.
     */
    private static Dialog sLoading;

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static void Loading(Context context, boolean show) {
        Loading(context, show, null);
    }

    /**
     * Shows (true) or closes (false) a loading dialog that the user cannot cancel, with msg
     * under the spinner when it is not empty. Showing it while it is shown only changes the text.
     */
    public static void Loading(Context context, boolean show, String msg) {
        if (!show) {
            if (sLoading != null) {
                if (sLoading.isShowing()) {
                    sLoading.dismiss();
                }
                // Cleared even when already hidden, so the next show builds a dialog with the
                // caller's context.
                sLoading = null;
            }
            return;
        }
        // A dialog that is no longer showing is not reused; a new one replaces it.
        if (sLoading == null || !sLoading.isShowing()) {
            sLoading = new Dialog(context);
            sLoading.setContentView(R.layout.loading_dialog);
            sLoading.setCancelable(false);
            sLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sLoading.show();
        }
        // The text is set on every show call, so calling without msg hides a message left by an
        // earlier call.
        TextView text = sLoading.findViewById(R.id.loading_text);
        text.setText(msg);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Hex text with two digits per byte, e.g. 5 gives "05" and 0x1a2 gives "01a2".
     */
    public static String integerToHexString(int value) {
        String hex = Integer.toHexString(value);
        // Only the leading digit is padded: 0 gives "00" and 0xabc gives "0abc"; a negative value
        // gives eight digits as they are.
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Keeps one result per device address: a later result replaces the earlier one in its place.
     */
    public static List<ScanResult> RepeatList(List<ScanResult> list) {
        // Insertion order keeps each address where it first appeared; an empty list gives an empty
        // list and the input is not changed.
        Map<String, ScanResult> byAddress = new LinkedHashMap<>();
        for (ScanResult result : list) {
            byAddress.put(result.getDevice().getAddress(), result);
        }
        return new ArrayList<>(byAddress.values());
    }

    /**
     * The files already downloaded from the Luya camera: type 1 for videos, 3 for photos. Each
     * entry holds the local file's name, length and path and is marked as downloaded.
     */
    public static List<Dowloadfiles> isDdowload(int type) {
        List<Dowloadfiles> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, so the result is then
        // an empty list.
        File[] files = dowloadDir(type).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only plain files count as downloads.
                if (file.isFile()) {
                    list.add(new Dowloadfiles().setFileName(file.getName()).setFilelength(file.length())
                            .setPath(file.getAbsolutePath()).setDowload(true));
                }
            }
        }
        return list;
    }

    /**
     * The folder holding the downloaded Luya videos.
     */
    public static String getDdowloadVideo() {
        return dowloadDir(1).getAbsolutePath();
    }

    /**
     * The folder holding the downloaded Luya photos.
     */
    public static String getDdowloadPhoto() {
        return dowloadDir(3).getAbsolutePath();
    }

    /**
     * Where WifiCommand.F_Save2ToGallery leaves a download: from Android Q on, the DCIM folder
     * named like the app's download folder; before that, the download folder itself.
     */
    private static File dowloadDir(int type) {
        File dir = new File(WifiCommand.getDowloadPath(type));
        if (LuyaFragment.isAndroidQ()) {
            // Only the folder's last name is kept; it is placed directly under DCIM.
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dir.getName());
        }
        return dir;
    }

    /**
     * Returns true when at least a second has passed since the last accepted click (which this
     * click then becomes), false for a click that came too soon.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call is always accepted, since lastClickTime starts at 0.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isTelPhoneNumber(String phone) {
        // The whole string must match, so spaces, dashes or a country prefix make it false; null
        // gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A time in seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatLong(long seconds) {
        // Example: 3725 gives "1:02:05" and 65 gives "01:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the phone's language is.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
