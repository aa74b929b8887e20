package com.privomex.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privomex.framework.impl.BaseActivityImpl;
import com.privomex.framework.utils.ActivityStackUtil;

/**
 * Base of every screen: sets the layout from getActivityLayout(), then calls initView(). Each live
 * activity is kept in ActivityStackUtil until it is destroyed.
 */
public abstract class BaseActivity extends BaseActivityImpl {

    protected Activity activity;

    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStackUtil.getInstance().addActivity(this);
        setContentView(getActivityLayout());
        initView();
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        ActivityStackUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract void initView();

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading dialog. Calling it while the dialog is showing does nothing.
     */
    public void showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage("加载中...");
            loadDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadDialog.isShowing() && !isFinishing()) {
            loadDialog.show();
        }
    }

    /**
     * Hides the loading dialog. Safe to call when it was never shown or is already hidden.
     */
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public View onfindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public View setBottomView() {
        return null;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
