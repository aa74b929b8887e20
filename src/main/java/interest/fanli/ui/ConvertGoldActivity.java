/*
 * Converts referral coins: the user enters an amount, an SMS code sent to the account's own phone,
 * and the trade password, which is hashed before the request to transformCoin. On success the
 * fields are cleared, the result is set for the wallet, and the exchange list opens for result.
 * Coming back from that list reloads the member statistics, which refreshes Constant.money,
 * Constant.recommend_money and the balance label. Error code "10032" opens LoginActivity, and any
 * other failure shows err_msg as a toast.
 */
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
import interest.fanli.model.StatisticalDataInfo;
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

    /**
     * Request code for the exchange list opened after a successful conversion.
     */
    public static final int REQUEST_SUCCESS = 1;
    private EditText et_recommend_num, et_ValidCode, et_trade_psw;
    private TextView getCode_tv, tv_phone, tv_recommmendMoney;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("金币兑换");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        ((TextView) onfindViewById(R.id.right_tv)).setText("兑换记录");
        tv_recommmendMoney = (TextView) onfindViewById(R.id.tv_recommmendMoney);
        // Starts from the cached Constant.recommend_money value. It is refreshed only after a
        // return from the list opened under REQUEST_SUCCESS.
        tv_recommmendMoney.setText(Constant.recommend_money);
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

    /**
     * The "兑换记录" header opens the list with plain startActivity, so coming back from it does not
     * reload the balance.
     */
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

    /**
     * Only checks that each field is non-empty. The amount is sent exactly as typed, and the
     * server judges it.
     */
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
            // The password is salted with the mid and hashed twice. For example, password "123456"
            // and mid "42" give MD5(MD5("123456_42")).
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
                        // Clears the form so that coming back from the list shows it empty, ready
                        // for another conversion.
                        et_recommend_num.setText("");
                        et_ValidCode.setText("");
                        et_trade_psw.setText("");
                        // The wallet reloads its balances when this screen closes.
                        setResult(MyWalletActivity.SUCCESS);
                        // Returning from the list reloads the balance in onActivityResult.
                        startActivityForResult(new Intent(ConvertGoldActivity.this, ConvertListActivity.class), REQUEST_SUCCESS);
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
        // Sends to the phone shown in tv_phone, which comes from the account, so no format check
        // is done here. Type "3" is the same one the card binding screen uses.
        sendValidCode(tv_phone.getText().toString(), "3", getCode_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so any return from that list, including pressing back, reloads
        // the statistics.
        if (requestCode == REQUEST_SUCCESS) {
            getMemberStatisticalData();
        }
    }

    /**
     * Fetches the member's statistics by mid and stores both money values in Constant for other
     * screens. Only the referral balance is shown here.
     */
    public void getMemberStatisticalData() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(getMemberStatisticalData, list, new ResultCallback<StatisticalDataInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // With no onAfter override, the dialog has to be dismissed in both onError and
                // onResponse.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StatisticalDataInfo response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        // A missing result leaves the cached values and the label as they were.
                        Constant.money = response.getResult().getMoney();
                        Constant.recommend_money = response.getResult().getRecommend_money();
                        tv_recommmendMoney.setText(Constant.recommend_money);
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
    protected int getActivityLayout() {
        return R.layout.activity_convert_gold;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
