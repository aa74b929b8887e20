package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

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
 * 金币兑换: converts referral coins, confirmed with an SMS code and the trade password.
 * Returns MyWalletActivity.SUCCESS (100) on success.
 */
public class ConvertGoldActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

    private EditText et_recommend_num, et_ValidCode, et_trade_psw;
    private TextView getCode_tv, tv_phone;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("金币兑换");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        ((TextView) onfindViewById(R.id.right_tv)).setText("兑换记录");
        ((TextView) onfindViewById(R.id.tv_recommmendMoney)).setText(Constant.recommend_money);
        tv_phone = (TextView) onfindViewById(R.id.tv_phone);
        tv_phone.setText(Constant.account.getResult().getPhone());
        et_recommend_num = (EditText) onfindViewById(R.id.et_recommend_num);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        et_trade_psw = (EditText) onfindViewById(R.id.et_trade_psw);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        onfindViewById(R.id.left_iv).setOnClickListener(this);
        onfindViewById(R.id.right_ll).setOnClickListener(this);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_ll:
                startActivity(new Intent(this, ConvertListActivity.class));
                break;
            case R.id.getCode_tv:
                getCode();
                break;
            case R.id.commitBtn:
                transformCoin();
                break;
            default:
                break;
        }
    }

    private void transformCoin() {
        String num = et_recommend_num.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        String psw = et_trade_psw.getText().toString();
        if (TextUtils.isEmpty(num)) {
            showToast("请输入兑换金币数量");
        } else if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码!");
        } else if (TextUtils.isEmpty(psw)) {
            showToast("请输入交易密码");
        } else {
            String mid = Constant.account.getResult().getMid();
            List<String> list = new ArrayList<>();
            list.add(mid);
            list.add(mCode);
            list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw + "_" + mid)));
            list.add(num);
            MyHttpUtil.getInstance(this).getData(transformCoin, list, new ResultCallback<StringResultInfo>() {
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
                        et_recommend_num.setText("");
                        et_ValidCode.setText("");
                        et_trade_psw.setText("");
                        // The wallet reloads its balances when this screen closes.
                        setResult(MyWalletActivity.SUCCESS);
                        startActivity(new Intent(ConvertGoldActivity.this, ConvertListActivity.class));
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

    // 获取验证码 (sent to the account's phone)
    private void getCode() {
        sendValidCode(tv_phone.getText().toString(), "3", getCode_tv);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_convert_gold;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
