/*
 * Stores and reads strings, ints and booleans in one private preferences file, fetched from the
 * context on every call. Writes use apply(), so they are saved in the background and the method
 * returns at once.
 */
package com.privomex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in one SharedPreferences file.
 */
public class SharedUtil {
    /**
     * Every key shares this one file, so two callers using the same key overwrite each other.
     */
    private static final String NAME = "privomex_shared";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key.
     */
    public static String getString(Context context, String key) {
        return getShared(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getShared(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for a missing key.
     */
    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key read the same.
        return getShared(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getShared(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getShared(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getShared(context).edit().putBoolean(key, value).apply();
    }
}
