package com.cp.blelibrary;

import android.util.Log;

/**
 * Log helper of the BLE module: passes each line to android.util.Log under the given tag.
 */
public class Logger {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
