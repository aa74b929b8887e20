package com.privomex.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.framework.impl.BaseFragmentImpl;

/**
 * Base of the app's fragments: inflates getFragmentLayout(), calls initView(), then onShow() once
 * the fragment is first displayed. Toasts and the loading dialog go through the hosting activity.
 */
public abstract class BaseFragment extends BaseFragmentImpl {

    protected BaseActivity activity;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getFragmentLayout(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BaseActivityImpl only calls onShow when a fragment is shown again, so the first
        // display is handled here.
        onShow();
    }

    protected abstract int getFragmentLayout();

    public abstract void initView();

    public abstract String setTitleString();

    public View onfindViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Shows or hides the common header (id commonheader) if the layout has one.
     */
    public void setVisibleTitleLayout(boolean visible) {
        int id = getResources().getIdentifier("commonheader", "id", activity.getPackageName());
        View header = rootView.findViewById(id);
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String msg) {
        activity.showToast(msg);
    }

    public void showLoadDialog() {
        activity.showLoadDialog();
    }

    public void dismissLoadDialog() {
        activity.dismissLoadDialog();
    }
}
