/*
 * Shows long toasts from any thread. runOnMain shows the toast directly when the caller is already
 * on the main looper; otherwise it posts the toast to the class's main-thread handler.
 */
package com.cp.blelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows long toasts; a call from a background thread is passed to the main thread.
 */
public class ToastUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void longToast(Context context, CharSequence text) {
        runOnMain(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    public static void longToast(Context context, int resId) {
        runOnMain(() -> Toast.makeText(context, resId, Toast.LENGTH_LONG).show());
    }

    private static void runOnMain(Runnable runnable) {
        // Comparing the caller's looper with the main looper tells whether this is the main
        // thread, where the toast can be shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
