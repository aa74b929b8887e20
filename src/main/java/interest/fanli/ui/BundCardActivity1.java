/*
 * Collects a bank card's details plus an SMS code, posts them to the bindBand endpoint, and closes
 * with a success result when the server accepts. initView hooks the back arrow, the code button
 * and the commit button to onClick, which sends each to finish, getCode or bindBand. The code
 * field is only checked for being non-empty; whether it matches is left to the server. Each reply
 * takes one of three paths: Constant.code closes the screen, "10032" opens LoginActivity on top of
 * this screen, and any other code has its err_msg shown as a toast.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 绑定银行卡: card, holder and bank, confirmed with a code sent to the given phone.
 * Returns MyCardActivity.SUCCESS (2) on success.
 */
public class BundCardActivity1 extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

    /**
     * Bound once in initView and read fresh on every submit, so whatever is typed at the moment of
     * the tap is what gets sent.
     */
    private EditText et_card_num, et_realname, et_id_num, et_phone, et_card_name, et_open_account, et_ValidCode;
    private TextView getCode_tv;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("绑定银行卡");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        et_card_num = (EditText) onfindViewById(R.id.et_card_num);
        et_realname = (EditText) onfindViewById(R.id.et_realname);
        et_id_num = (EditText) onfindViewById(R.id.et_id_num);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        et_card_name = (EditText) onfindViewById(R.id.et_card_name);
        et_open_account = (EditText) onfindViewById(R.id.et_open_account);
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
                bindBand();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure with a single toast. For
     * example, an empty card number and a bad phone together show only 请输入卡号. The phone is checked
     * for format rather than emptiness, so an empty phone also fails at that step.
     */
    private void bindBand() {
        if (TextUtils.isEmpty(et_card_num.getText().toString())) {
            showToast("请输入卡号");
        } else if (TextUtils.isEmpty(et_realname.getText().toString())) {
            showToast("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(et_id_num.getText().toString())) {
            showToast("请输入身份证号");
        } else if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
            showToast("手机号格式有误!");
        } else if (TextUtils.isEmpty(et_card_name.getText().toString())) {
            showToast("请输入银行名称");
        } else if (TextUtils.isEmpty(et_open_account.getText().toString())) {
            showToast("请输入开户行");
        } else if (TextUtils.isEmpty(et_ValidCode.getText().toString())) {
            showToast("请输入验证码!");
        } else {
            // The server reads these parameters by position: mid, card number, holder name, ID
            // number, phone, bank name, opening branch, code. Reordering them changes what each
            // field means on the server. Constant.account must already hold a result, or getMid()
            // cannot be reached.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            list.add(et_card_num.getText().toString());
            list.add(et_realname.getText().toString());
            list.add(et_id_num.getText().toString());
            list.add(et_phone.getText().toString());
            list.add(et_card_name.getText().toString());
            list.add(et_open_account.getText().toString());
            list.add(et_ValidCode.getText().toString());
            MyHttpUtil.getInstance(this).getData(bindBand, list, new ResultCallback<StringResultInfo>() {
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
                public void onResponse(StringResultInfo response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        // The result is set before finish() so that the caller receives it.
                        setResult(MyCardActivity.SUCCESS);
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // This screen is not finished, so returning from login lands back on the
                        // filled-in form.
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
        // Runs the same phone check as bindBand, so a malformed number never reaches
        // sendValidCode. The code is requested with type "3", and getCode_tv is passed along with
        // the request.
        String phone = et_phone.getText().toString();
        if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误!");
        } else {
            sendValidCode(phone, "3", getCode_tv);
        }
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bund_card1;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
