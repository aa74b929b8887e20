/*
 * Replaces the account's phone number: the user enters the new number, requests a code for it, and
 * submits both to the updatePhone endpoint. On success the new number is written to the in-memory
 * account, the saved user data and shared preferences. VerifyPhoneActivity is then closed if it is
 * still on the activity stack, and this screen finishes too, so back navigation skips both steps.
 * Error code "10032" opens LoginActivity, and any other failure code shows err_msg as a toast.
 */
package interest.fanli.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.SharedUtil;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.util.FanliUtil;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 绑定新手机号: new phone and its code, after VerifyPhoneActivity checked the old one.
 */
public class BundPhoneActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

    private EditText et_phone, et_ValidCode;
    private TextView getCode_tv;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("绑定新手机号");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        onfindViewById(R.id.left_iv).setOnClickListener(this);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.getCode_tv:
                getCode();
                break;
            case R.id.commitBtn:
                updatePhone();
                break;
            default:
                break;
        }
    }

    private void updatePhone() {
        // Declared final because the response callback writes this same value into the account
        // after the request succeeds.
        final String phone = et_phone.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误!");
        } else if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码!");
        } else {
            // Positional parameters in the order mid, code type, code, new phone.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            list.add("0");// the code type it was sent with
            list.add(mCode);
            list.add(phone);
            MyHttpUtil.getInstance(this).getData(updatePhone, list, new ResultCallback<General>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadDialog();
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(General response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        // Three places are updated: Constant.account in memory, its persisted copy
                        // through FanliUtil.saveUserData, and the separate Constant.PHONE
                        // preference. This keeps later reads from any of them in agreement.
                        Constant.account.getResult().setPhone(phone);
                        FanliUtil.saveUserData(BundPhoneActivity.this, Constant.account);
                        SharedUtil.putString(BundPhoneActivity.this, Constant.PHONE, phone);
                        showToast("修改成功");
                        // Looks up VerifyPhoneActivity by class name, because it is still under
                        // this screen. A null result means it is no longer open, and only this
                        // screen closes.
                        Activity verify = ActivityStackUtil.getInstance().getActivityByClassName(VerifyPhoneActivity.class.getName());
                        if (verify != null) {
                            verify.finish();
                        }
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    // 获取验证码
    private void getCode() {
        // Validates the phone the same way updatePhone does before any code is requested.
        String phone = et_phone.getText().toString();
        if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误!");
        } else {
            sendValidCode(phone, "0", getCode_tv);// "0": a phone not yet registered
        }
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bund_phone;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
