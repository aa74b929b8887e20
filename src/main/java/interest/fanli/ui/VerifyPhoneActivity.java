/*
 * Confirms the currently bound phone before a new one is bound. getCode asks the server to send a
 * code to the number shown. showTime then runs a countdown that keeps the get-code button
 * disabled. updatePhone submits the typed code with the member id and opens BundPhoneActivity on
 * success. The counting flag is shared by the countdown thread, getCode's success path and
 * onDestroy, which clears it to end the loop. The user never types the phone number: it is copied
 * from Constant.account into tv_phone, and both requests read it back from that label.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Code;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 原手机号和验证码
 *
 */
public class VerifyPhoneActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;
    /**
     * Seconds left in the countdown. The background thread writes it, and the UI-thread runnable
     * that the same thread posts reads it.
     */
    private int num;
    /**
     * The countdown thread keeps ticking while this is true. It is cleared when num drops below
     * zero or when the activity is destroyed.
     */
    private boolean counting;
    private String code;
    private TextView getCode_tv, tv_phone;
    private EditText et_ValidCode;// 验证码输入框

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        if (Constant.account != null) {
            tv_phone.setText(Constant.account.getResult().getPhone());
        }

    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn:
                updatePhone();
                break;
            case R.id.getCode_tv:
                getCode();
                break;
            default:
                break;

        }
    }

    /**
     * Only an empty code is rejected here; any other input is sent exactly as typed.
     */
    private void updatePhone() {
        String phone = tv_phone.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码!");
        } else {
            // Positional parameters: member id, type flag, the typed code, then the displayed
            // phone.
            List<String> list = new ArrayList<String>();
            list.add(Constant.account.getResult().getMid());
            list.add("2");// 原手机号时传类型为2
            list.add(mCode);
            list.add(phone);
            MyHttpUtil.getInstance(VerifyPhoneActivity.this).getData(HttpUrl.updateAccountSafe, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(General response) {
                    // BundPhoneActivity is started without finishing this screen, so pressing back
                    // returns here.
                    if (response.getErr_code().equals(Constant.code)) {
                        Intent intent = new Intent(VerifyPhoneActivity.this, BundPhoneActivity.class);
                        startActivity(intent);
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
        // The number comes from tv_phone. If no phone was filled in, the empty check fails and no
        // code is requested.
        final String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNO(phone)) {

            showToast("手机号格式有误!");
        } else {
            List<String> list = new ArrayList<String>();
            list.add(phone);
            list.add("3");// 原手机号码时传类型为3

            MyHttpUtil.getInstance(VerifyPhoneActivity.this).getData(HttpUrl.sendValidCode, list, new ResultCallback<Code>() {
                @Override
                public void onError(Call call, Exception e) {
                    getCode_tv.setEnabled(true);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    getCode_tv.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Pairs with showLoadDialog in onBefore.
                    dismissLoadDialog();

                }

                @Override
                public void onResponse(Code response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        // counting must be true before showTime starts its thread; otherwise the
                        // while loop would exit on its first check.
                        counting = true;
                        showTime();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        getCode_tv.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });

        }

    }

    /**
     * Counts down from 120 on a background thread. Each pass sleeps one second, decrements num and
     * posts a label update. The first update shows "119秒" and the 120th shows "0秒". On the 121st
     * pass num becomes -1 and counting turns false, so the label resets and the button is enabled
     * again, about 121 seconds after the start.
     */
    public void showTime() {
        num = 120;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {

                    try {
                        Thread.sleep(1000);
                        num--;// 每秒更新UI
                        // The loop still posts one final update after counting turns false. That
                        // last pass is the one that restores the button.
                        if (num < 0) {
                            counting = false;
                        }

                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    // Views may only be touched on the UI thread, so each tick is posted back
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (num >= 0) {
                                getCode_tv.setText(num + "秒");
                            } else {
                                getCode_tv.setText("获取验证码");
                                getCode_tv.setEnabled(true);

                            }

                        }
                    });

                }

            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown loop at its next check, which can come up to a second later, after
        // the current sleep. Without this, the thread would keep posting label updates for the
        // rest of the count.
        counting = false;
    }
}
