package com.privomex.autolayout.utils;

import android.view.View;

/**
 * Screen adaptation hook. Views keep the sizes from their layouts, so autoSize changes nothing.
 */
public class AutoUtils {

    public static void autoSize(View view) {
    }
}
