package com.privomex.framework.utils;

import android.util.Log;

/**
 * Debug logging, switched off by DEBUG.
 */
public class LogUtil {
    private static final boolean DEBUG = true;

    public static void debugE(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
