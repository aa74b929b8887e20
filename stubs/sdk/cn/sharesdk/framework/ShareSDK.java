/*
 * Stand-in for Mob's ShareSDK: the app only initialises it, so this does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
