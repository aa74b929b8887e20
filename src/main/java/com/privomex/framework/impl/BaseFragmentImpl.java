package com.privomex.framework.impl;

import android.support.v4.app.Fragment;

/**
 * Fragment that BaseActivityImpl switches in its container. onShow() is called each time the
 * fragment is shown.
 */
public abstract class BaseFragmentImpl extends Fragment {

    public abstract void onShow();
}
