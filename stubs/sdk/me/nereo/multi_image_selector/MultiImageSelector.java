/*
 * Stand-in for lovetuzitong's MultiImageSelector: opens MultiImageSelectorActivity, which returns
 * the chosen image files' absolute paths as the string list extra "select_result". The stand-in
 * has no camera, so showCamera only keeps the builder call working.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {
    private int mMaxCount = 9;
    private boolean mMulti = true;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mMulti = false;
        return this;
    }

    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, mMulti);
        activity.startActivityForResult(intent, requestCode);
    }
}
