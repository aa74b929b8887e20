/*
 * Submits real-name verification for a member and then routes to the next screen. initView reads
 * the member id from the mid extra and wires the submit button to memberIdentify. That method
 * requires name, ID number, native place and trade password (email may be empty), hashes the
 * password with the member id, and posts everything. On success the type extra picks the route:
 * after registration the Register and Login screens are closed and a fresh Login opens; otherwise
 * the saved account is updated and the main screen opens.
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
import com.privomex.framework.utils.MD5Util;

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
 * 实名认证: real name, ID number, native place, email and the trade password.
 * Extras: "mid"; "type" = 1 when coming from registration.
 */
public class AutonymActivity extends BZYBaseActivity implements HttpUrl {

    private EditText et_realname, et_id_number, et_native_place, et_email, et_trade_psw;
    /**
     * Member id from the intent. It is both the first request parameter and the salt of the
     * password hash; if the extra is absent, null is sent and the password is hashed with the text
     * null appended.
     */
    private String mid;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("实名认证");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mid = getIntent().getStringExtra("mid");
        et_realname = (EditText) onfindViewById(R.id.et_realname);
        et_id_number = (EditText) onfindViewById(R.id.et_id_number);
        et_native_place = (EditText) onfindViewById(R.id.et_native_place);
        et_email = (EditText) onfindViewById(R.id.et_email);
        et_trade_psw = (EditText) onfindViewById(R.id.et_trade_psw);
        onfindViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberIdentify();
            }
        });
    }

    private void memberIdentify() {
        final String realname = et_realname.getText().toString();
        final String id_number = et_id_number.getText().toString();
        final String native_place = et_native_place.getText().toString();
        String psw = et_trade_psw.getText().toString();
        if (TextUtils.isEmpty(realname)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(id_number)) {
            showToast("请输入身份证号");
        } else if (TextUtils.isEmpty(native_place)) {
            showToast("请输入籍贯");
        } else if (TextUtils.isEmpty(psw)) {
            showToast("请设置交易密码");
        } else {
            List<String> list = new ArrayList<>();
            list.add(mid);
            list.add(realname);
            list.add(id_number);
            list.add(native_place);
            list.add(et_email.getText().toString());
            // Only the hash is sent: the MD5 of the MD5 of password, underscore and mid, e.g.
            // password abc with mid 7 hashes abc_7 twice. The same password therefore gives
            // different hashes for different members.
            list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw + "_" + mid)));
            MyHttpUtil.getInstance(this).getData(memberIdentify, list, new ResultCallback<General>() {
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
                        showToast("认证成功");
                        // type defaults to 0 when the extra is absent, so only an explicit 1 takes
                        // the registration route.
                        if (getIntent().getIntExtra("type", 0) == 1) {
                            // From registration: a fresh login screen replaces Register and
                            // the Login under it.
                            finishByName(RegisterActivity.class.getName());
                            finishByName(LoginActivity.class.getName());
                            startActivity(new Intent(AutonymActivity.this, LoginActivity.class));
                        } else {
                            // The cached account is patched only when a login is held; the three
                            // verified fields are copied in and the account is written back
                            // through FanliUtil.saveUserData.
                            if (Constant.account != null) {
                                Constant.account.getResult().setRealname(realname);
                                Constant.account.getResult().setId_number(id_number);
                                Constant.account.getResult().setNative_place(native_place);
                                FanliUtil.saveUserData(AutonymActivity.this, Constant.account);
                            }
                            // Login is closed before Main starts so that back from Main does not
                            // return to the login form; finish() below then closes this screen on
                            // both routes.
                            finishByName(LoginActivity.class.getName());
                            startActivity(new Intent(AutonymActivity.this, MainActivity.class));
                        }
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // On 10032 the login screen opens and this screen stays open, unlike both
                        // success routes, which call finish().
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    /** Closes the screen that opened this one (Login or Register), if it is still open. */
    private void finishByName(String className) {
        // The lookup goes by the fully qualified class name, as produced by getName() at both call
        // sites, so callers must pass names in that form.
        Activity parent = ActivityStackUtil.getInstance().getActivityByClassName(className);
        if (parent != null) {
            parent.finish();
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_autonym;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
