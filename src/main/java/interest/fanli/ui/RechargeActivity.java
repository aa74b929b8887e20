/*
 * Lets the signed-in member top up a balance: the popup stores a pay type, commit posts the typed
 * amount to MemberRecharge, and the reply goes to the Alipay or WeChat SDK by that type. findView
 * binds the views and click listeners, and initData creates the WeChat API object that weixinPay
 * later sends through. Alipay's blocking call runs on a worker thread and posts its result map to
 * mHandler on the main thread. mHandler closes the screen with MyWalletActivity.SUCCESS on status
 * 9000. For WeChat, weixinPay stores 2 under Constant.weixin_type in shared preferences before
 * sending the request.
 */
package interest.fanli.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.SharedUtil;
import com.privomex.framework.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import interest.fanli.R;
import interest.fanli.alipay.PayResult;
import interest.fanli.constant.Constant;
import interest.fanli.model.Alipay;
import interest.fanli.model.WeiXinPayInfo;
import interest.fanli.popupwindows.SelectRechargePayPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Recharge screen. The user picks Alipay, WeChat or a card option, then sends the amount to
 * MemberRecharge. The returned order is handed to the matching payment SDK.
 */
public class RechargeActivity extends BZYBaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // Binds the views and registers this activity as the click listener of the back, select,
        // commit and history buttons.
        findView();
        initData();
    }

    private void initData() {
        // The API object is made once per activity and kept in mMsgApi, so it exists before any
        // recharge reply can reach weixinPay.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp("WX_APP_ID_PLACEHOLDER");// 将应用的appId注册到微信
    }

    private void findView() {
        selectBtn = onfindViewById(R.id.selectBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_money = (EditText) onfindViewById(R.id.et_money);
        commitBtn = onfindViewById(R.id.commitBtn);
        intentBtn = onfindViewById(R.id.intentBtn);
        iv_payType = (ImageView) onfindViewById(R.id.iv_payType);
        tv_payType = (TextView) onfindViewById(R.id.tv_payType);
        iv_backBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        intentBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Commit uses whatever mPayType holds at that moment,
        // and intentBtn opens the recharge history.
        switch (view.getId()) {
            case R.id.iv_backBtn:
                this.finish();
                break;
            case R.id.commitBtn:
                MemberRecharge(mPayType);
                break;
            case R.id.intentBtn:
                Intent intent = new Intent(this, RechargeListActivity.class);
                startActivity(intent);
                break;
            case R.id.selectBtn:
                // The popup calls choose with the picked type, and mPayType is set before the
                // switch. A value other than 1, 2 or 3 still changes mPayType but leaves the icon
                // and label as they were.
                SelectRechargePayPopupWindow popupView = new SelectRechargePayPopupWindow(this, new SelectRechargePayPopupWindow.selectSectorInterface() {
                        @Override
                        public void choose(int type) {
                                mPayType = type;
                                switch (type) {
                                        case 1:
                                                iv_payType.setImageResource(R.mipmap.pay_zhifubao);
                                                tv_payType.setText("支付宝支付");
                                                break;
                                        case 2:
                                                iv_payType.setImageResource(R.mipmap.pay_wechat);
                                                tv_payType.setText("微信支付");
                                                break;
                                        case 3:
                                                iv_payType.setImageResource(R.mipmap.pay_card);
                                                tv_payType.setText("银联支付");
                                                break;
                                }
                        }
                });
                // Anchored to the root view R.id.main at the bottom, centred horizontally, with no
                // offset.
                popupView.showAtLocation(
                        onfindViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;

        }
    }

    private View iv_backBtn, commitBtn, intentBtn, selectBtn;

    private EditText et_money;

    private ImageView iv_payType;
    private TextView tv_payType;


    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * MemberRecharge takes, in order: member id, the raw amount text, and the pay type as a string,
     * e.g. [mid, "50", "1"]. The amount is only checked with StrUtil.isNumber, and the same text
     * is sent as typed.
     */
    private void MemberRecharge(int paytype) {
        // A failed number check only shows a toast, and no request is sent.
        if (!StrUtil.isNumber(et_money.getText().toString())) {
            showToast("请输入正确金额");
        } else {
            List<String> list = new ArrayList<String>();
            // Constant.account must already hold a signed-in result, because the member id is read
            // from it with no null check.
            list.add(Constant.account.getResult().getMid());
            list.add(et_money.getText().toString());
            // Types 1 and 2 each send the same request but parse a different response type. Type 3
            // only shows a toast, and any other value sends nothing.
            switch (paytype) {
                case 1:
                    list.add("" + paytype);
                    // The loading dialog opens in onBefore and closes in both onError and
                    // onResponse, so a network failure closes it without showing any message.
                    MyHttpUtil.getInstance(this).getData(HttpUrl.MemberRecharge, list, new ResultCallback<Alipay>() {

                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onBefore(Request request) {
                            showLoadDialog();
                        }

                        @Override
                        public void onResponse(Alipay response) {
                            dismissLoadDialog();
                            // Constant.code starts the Alipay flow with the returned order, 10032
                            // opens LoginActivity, and any other code shows the server's err_msg.
                            if (response.getErr_code().equals(Constant.code)) {
                                alipay(response);
                            } else if (response.getErr_code().equals("10032")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showToast(response.getErr_msg());
                            }
                        }
                    });
                    break;
                case 2:
                    list.add("" + paytype);
                    // Same request and parameter order as the Alipay branch. Only the response
                    // type differs.
                    MyHttpUtil.getInstance(this).getData(HttpUrl.MemberRecharge, list, new ResultCallback<WeiXinPayInfo>() {

                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onBefore(Request request) {
                            showLoadDialog();
                        }

                        @Override
                        public void onResponse(WeiXinPayInfo response) {
                            dismissLoadDialog();
                            // Same three-way check as the Alipay branch, but on success the reply
                            // goes to weixinPay.
                            if (response.getErr_code().equals(Constant.code)) {
                                weixinPay(response);
                            } else if (response.getErr_code().equals("10032")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showToast(response.getErr_msg());
                            }
                        }
                    });
                    break;
                // The popup offers type 3, but this branch sends no request.
                case 3:
                    showToast("银联支付暂不支持");
                    break;
            }
        }
    }

    private IWXAPI mMsgApi;
    /**
     * Starts at 2, so a commit without opening the popup pays by WeChat.
     */
    private int mPayType = 2;

    /**
     * Copies each pay_data field of the server reply into the matching PayReq field. packageValue
     * is the fixed value Sign=WXPay, not a field of the reply. The request is sent through the
     * mMsgApi object that initData registered.
     */
    private void weixinPay(WeiXinPayInfo result) {
        SharedUtil.putInt(this, Constant.weixin_type, 2);
        PayReq request = new PayReq();
        request.appId = result.getResult().getPay_data().getAppid();
        request.partnerId = result.getResult().getPay_data().getPartnerid();
        request.prepayId = result.getResult().getPay_data().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = result.getResult().getPay_data().getNoncestr();
        request.timeStamp = result.getResult().getPay_data().getTimestamp();
        request.sign = result.getResult().getPay_data().getSign();
        mMsgApi.sendReq(request);
    }

    /**
     * The what value for Alipay result messages. handleMessage does nothing for any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and may update views and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, and PayResult reads resultStatus from
                    // it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the activity returns MyWalletActivity.SUCCESS to the wallet.
                        // Any other status is shown as a raw toast and the screen stays open.
                        setResult(MyWalletActivity.SUCCESS);
                        finish();
                    } else {
                        // Any status other than 9000 is shown as its raw code, and the screen
                        // stays open for another try.
                        showToast(resultStatus + "");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so each call starts a new thread and hands the
     * result back through mHandler.
     */
    private void alipay(final Alipay response) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // pay_data is the order string from the server, passed on unchanged. true lets the
                // SDK show its own loading view.
                Map<String, String> result = alipay.payV2(response.getResult().getPay_data(), true);
                // Logs the whole result map under the tag msp.
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果交给 mHandler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recharge;
    }
}
