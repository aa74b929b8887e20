/*
 * Reads the current screen size in pixels from the context's resources into a small holder.
 */
package com.privomex.framework.utils;

import android.content.Context;

/**
 * Screen information.
 */
public class AppUtil {

    /**
     * Screen size in pixels.
     */
    public static class DisplayMetrics {
        public int displayWidth;
        public int displayHeight;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A new holder is filled on each call, so a later screen change needs a fresh call.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.displayWidth = dm.widthPixels;
        metrics.displayHeight = dm.heightPixels;
        return metrics;
    }
}
