/*
 * Reads the context's display metrics for the screen height and for dp-to-pixel conversion.
 */
package com.cp.turtle.utils;

import android.content.Context;

/**
 * Screen size and unit conversion.
 */
public class ScreenUtil {

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
