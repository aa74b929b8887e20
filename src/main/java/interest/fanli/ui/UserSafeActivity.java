/*
 * Shows the account-and-security screen and sends each tapped row to its next step. Changing the
 * login password, recovering the pay password and rebinding the phone each open their own activity
 * directly. Changing the pay password first asks for the current one in CheckPswDialog and checks
 * it with the server. The phone label is filled once, when the views are bound, from the shared
 * Constant.account. Every server reply here is handled the same way: Constant.code is success,
 * 10032 opens LoginActivity, and any other code shows err_msg as a toast.
 */
package interest.fanli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.CheckPswDialog;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 账号与安全界面
 *
 */
public class UserSafeActivity extends BZYBaseActivity implements View.OnClickListener {


    private View updatePayPswBtn;
    private View updateLoginPswBtn;
    private View iv_backBtn, bundPhoneBtn;
    private TextView phone_tv;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();

    }

    /**
     * Sets this activity as the listener for all five clickable views, and its single onClick
     * dispatches on view id. A new row needs both a listener here and a case in that switch.
     */
    private void findView() {
        updatePayPswBtn = onfindViewById(R.id.updatePayPswBtn);
        updateLoginPswBtn = onfindViewById(R.id.updateLoginPswBtn);
        bundPhoneBtn = onfindViewById(R.id.bundPhoneBtn);

        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        phone_tv = (TextView) onfindViewById(R.id.phone_tv);

        iv_backBtn.setOnClickListener(this);
        updatePayPswBtn.setOnClickListener(this);
        updateLoginPswBtn.setOnClickListener(this);
        bundPhoneBtn.setOnClickListener(this);
        onfindViewById(R.id.findPayPw_ll).setOnClickListener(this);
        // If no account is loaded, the phone label keeps its layout text instead of reading
        // through a null account.
        if (Constant.account != null) {
            phone_tv.setText(Constant.account.getResult().getPhone());
        }

    }

    @Override
    protected int getActivityLayout() {

        return R.layout.activity_usersafe;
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

            case R.id.updateLoginPswBtn:
                Intent intent = new Intent(this, UpdateLoginPswActivity.class);
                startActivity(intent);
                break;
            case R.id.updatePayPswBtn:
                CheckPswDialog dialog = new CheckPswDialog(this);
                dialog.show();
                dialog.setListener(new CheckPswDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog,String psw) {
                        // The parameter list is positional: member id, then the type flag, then
                        // the password hash. Reordering the adds changes what each slot sends.
                        List<String> list = new ArrayList<String>();
                        list.add(Constant.account.getResult().getMid());
                        list.add("1");// 原支付密码时传类型为1
                        // The typed password is salted with the member id and hashed twice. For
                        // psw "123456" and mid "88", "123456_88" is hashed and that result is
                        // hashed again. The plain password is never put in the list.
                        list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw + "_" + Constant.account.getResult().getMid())));
                        MyHttpUtil.getInstance(UserSafeActivity.this).getData(HttpUrl.updateTradePassword, list, new ResultCallback<General>() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(General response) {
                                // The success code alone is not enough: the result must also be
                                // "ok" before the dialog closes and UpdatePayPswActivity opens.
                                // Any other result shows the wrong-password toast and leaves the
                                // dialog open, so the user can type again.
                                if (response.getErr_code().equals(Constant.code)) {
                                    if (response.getResult().equals("ok")) {
                                        // This dismisses the dialog passed to positiveListener,
                                        // which shadows the outer local of the same name.
                                        dialog.dismiss();
                                        Intent intent = new Intent(UserSafeActivity.this, UpdatePayPswActivity.class);
                                        startActivity(intent);
                                    } else {
                                        showToast("密码错误!");
                                    }
                                } else if (response.getErr_code().equals("10032")) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    showToast(response.getErr_msg());
                                }
                            }
                        });
                    }

                    @Override
                    public void negativeButton(Dialog dialog) {
                        // Cancel only closes the dialog; no request is made.
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.findPayPw_ll:
                Intent intent2 = new Intent(this, ForgetPayPwActivity.class);
                startActivity(intent2);
                break;
            case R.id.bundPhoneBtn:
                Intent intent1 = new Intent(this, VerifyPhoneActivity.class);
                startActivity(intent1);
                break;
        }

    }

}
