/*
 * Shows a checkout screen for the orders passed in through the intent, lets the user pick a
 * payment method and pays for them. initView reads the order list, derives isExpress and the total
 * through upData and total, and adds a footer of payment choices whose current selection is held
 * by PayListAdapter. The pay button joins the order ids and posts them with the chosen type to
 * payMemberOrder, then hands off to the Alipay SDK on a worker thread, to the WeChat SDK, to a
 * password dialog for balance payment, or to the manual transfer screen. Outcomes lead to
 * MyOrderActivity with a type extra that depends on isExpress, or to LoginActivity on error code
 * 10032. onActivityResult saves a newly picked address for one order on the server and then in the
 * list.
 */
package interest.fanli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import interest.fanli.R;
import interest.fanli.adapter.OrderAdapter;
import interest.fanli.adapter.PayListAdapter;
import interest.fanli.alipay.PayResult;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.InputPayPswDialog;
import interest.fanli.model.AddressInfo;
import interest.fanli.model.Alipay;
import interest.fanli.model.General;
import interest.fanli.model.Order;
import interest.fanli.model.PaySelectEntity;
import interest.fanli.model.WeiXinPayInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class AffirmActivity extends BZYBaseActivity {
    private ListView listView;
    /**
     * Orders to pay, read from the "orderList" intent extra; the adapter, the total, the pay
     * request and the address update all index into this same list.
     */
    private List<Order.MyOrderInfo> orderList;
    private OrderAdapter adapter;
    private TextView tv_total;
    /**
     * Request code sent with the address picker, and the result code that picker must return for
     * onActivityResult to apply the address.
     */
    public static final int SELECT_ADDR = 2;
    public static final int SUCCESS = 3;
    /**
     * Message.what used to carry the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI mMsgApi;
    /**
     * Starts true, then upData recomputes it; it picks the type extra (2 or 1) passed to
     * MyOrderActivity after a successful payment and the weixin_deliver value (1 or 0).
     */
    private boolean isExpress = true;

    /**
     * Created as a field, so it is bound to the main thread's looper; this lets it show toasts and
     * start activities for a result produced on the Alipay worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens the order list with type 2 for express orders and 1
                        // otherwise; any other status shows a toast and opens it with type 0.
                        Intent intent = new Intent(AffirmActivity.this, MyOrderActivity.class);
                        if (isExpress){
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                        }

                        startActivity(intent);
                    } else {
                        Toast.makeText(AffirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Log.i("info1", "失败********");
                        Intent intent = new Intent(AffirmActivity.this, MyOrderActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private PayListAdapter mPayListAdapter;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        // tv_total is looked up before upData runs further down, because upData calls total, which
        // writes to it.
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("商品详情");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        ((ImageView) onfindViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_total = (TextView) onfindViewById(R.id.tv_total);

        initData();
        // The listener reads orderList only when clicked, so it can be registered here before
        // orderList is assigned below.
        onfindViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are joined with commas and no trailing comma, for example ids 7 and 9 give
                // "7,9"; an empty list gives "".
                String order_ids = "";
                for (int i = 0; i < orderList.size(); i++) {
                    if (i==orderList.size() - 1){
                        order_ids = order_ids + orderList.get(i).getOrderId();
                    }else {
                        order_ids = order_ids + orderList.get(i).getOrderId() + ",";
                    }
                }

                // payMemberOrder reads its parameters by position: member id, order ids, pay type
                // code, and for balance payment the password hash.
                final List<String> list = new ArrayList<>();
                list.add(Constant.account.getResult().getMid());
                list.add(order_ids);
                LogUtil.debugE("info",order_ids + "*");
                // The pay type is the value of the selected footer entry: 1 Alipay, 2 WeChat, 3
                // quick pay, 4 balance, 5 manual transfer; setFooterView sets 2 as the starting
                // value.
                switch (mPayListAdapter.getPay_type()) {
                    case 1:
                        list.add("1");
                        showToast("1");
                        MyHttpUtil.getInstance(AffirmActivity.this).getData(HttpUrl.payMemberOrder, list, new ResultCallback<Alipay>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast(getResources().getString(R.string.net_err));
                            }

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
                            public void onResponse(final Alipay response) {
                                // Only the success code starts the Alipay SDK; 10032 sends the
                                // user to log in, and anything else shows the server message.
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
                        list.add("2");
                        MyHttpUtil.getInstance(AffirmActivity.this).getData(HttpUrl.payMemberOrder, list, new ResultCallback<WeiXinPayInfo>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast(getResources().getString(R.string.net_err));
                            }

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
                            public void onResponse(WeiXinPayInfo response) {
                                // On success weixin_deliver is stored and weixinPay is called; on
                                // other errors, unlike the Alipay branch, the user is also taken
                                // to the order list with type 0.
                                if (response.getErr_code().equals(Constant.code)) {
                                    if (isExpress){
                                        SharedUtil.putInt(AffirmActivity.this, Constant.weixin_deliver, 1);
                                    }else {
                                        SharedUtil.putInt(AffirmActivity.this, Constant.weixin_deliver, 0);
                                    }
                                    weixinPay(response);
                                } else if (response.getErr_code().equals("10032")) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    showToast(response.getErr_msg());
                                    Intent intent = new Intent(AffirmActivity.this, MyOrderActivity.class);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    // No request is sent for this type; only a toast is shown.
                    case 3:
                        showToast("快捷支付暂未开通");
                        break;
                    case 4://余额支付
                        // The balance request is built only after the user confirms a password, so
                        // the type and hash are appended inside the callback rather than before
                        // the dialog opens.
                        final InputPayPswDialog dialog = new InputPayPswDialog(AffirmActivity.this);
                        dialog.setListener(new InputPayPswDialog.DialogClickListener() {
                            @Override
                            public void positiveListener(Dialog d, String psw) {
                                list.add("4");
                                // The password is salted with the member id and MD5-hashed twice,
                                // for example password "1234" with member id "88" sends
                                // MD5(MD5("1234_88")).
                                list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw + "_" + Constant.account.getResult().getMid())));
                                MyHttpUtil.getInstance(AffirmActivity.this).getData(HttpUrl.payMemberOrder, list, new ResultCallback<General>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        Log.e("info","onError");
                                        showToast(getResources().getString(R.string.net_err));
                                    }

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
                                    public void onResponse(General response) {
                                        if (response.getErr_code().equals(Constant.code)) {
                                            Intent intent = new Intent(AffirmActivity.this, MyOrderActivity.class);
                                            if (isExpress){
                                                intent.putExtra("type", 2);
                                            }else {
                                                intent.putExtra("type", 1);
                                            }
                                            startActivity(intent);
                                        } else if (response.getErr_code().equals("10032")) {
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            showToast(response.getErr_msg());
                                            Intent intent = new Intent(AffirmActivity.this, MyOrderActivity.class);
                                            intent.putExtra("type", 0);
                                            startActivity(intent);
                                            showToast(response.getResult());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void negativeButton(Dialog dialog) {
                            }
                        });
                        dialog.show();
                        break;
                    case 5:
                        // Manual transfer sends no request here; the whole order list goes to the
                        // next screen as a Serializable extra, which works because the list itself
                        // came from getSerializableExtra.
                        Intent intent = new Intent(AffirmActivity.this, ManualTransferSubmit2Activity.class);
                        intent.putExtra("orderList", (Serializable) orderList);
                        startActivity(intent);
                }
            }
        });

        // The list is loaded here, after the click listener is set, and upData runs at once so
        // isExpress and the total match the incoming orders.
        orderList = (List<Order.MyOrderInfo>) getIntent().getSerializableExtra("orderList");
        upData();
        Log.e("info", orderList.size() + "*******************");
        listView = (ListView) onfindViewById(R.id.listView);
        adapter = new OrderAdapter(orderList, this);
        // When the adapter reports a changed delivery choice for a row, the order is replaced only
        // if the index is inside the list, and upData then recomputes isExpress and the total.
        adapter.setChangeDeliverInterface(new OrderAdapter.ChangeDeliverInterface() {
            @Override
            public void change(int index, Order.MyOrderInfo order) {
                if (orderList.size() > index) {
                    orderList.set(index, order);
                    upData();
                }
            }
        });
        // The footer is added before setAdapter; on Android versions before 4.4, addFooterView
        // after setAdapter throws, and the footer also needs listView, which is assigned just
        // above.
        setFooterView();
        listView.setAdapter(adapter);
        total();
    }

    /**
     * Each amount is turned into text and parsed, so a null amount throws NumberFormatException.
     * Amounts 10.5 and 20 show "¥30.50".
     */
    private void total() {
        // The double sum goes through new BigDecimal(double), which keeps its exact binary value,
        // and is then rounded half-up to two places; for example 0.1 + 0.2 sums to
        // 0.30000000000000004 and shows "¥0.30".
        double total = 0;
        for (int i = 0; i < orderList.size(); i++) {
            Order.MyOrderInfo order = orderList.get(i);
            total = total + Double.parseDouble(order.getOrder_amount() + "");
        }
        tv_total.setText("¥" + new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * isExpress ends up true if any order has a null, empty or "1" delivery type; for example
     * types "2" and "1" give true, and "2" and "2" give false.
     */
    private void upData() {
        isExpress = false;
        for (int i = 0; i < orderList.size(); i++) {
            Order.MyOrderInfo order = orderList.get(i);
            if (order.getDeliver_type() == null || order.getDeliver_type().equals("") || order.getDeliver_type().equals("1")) {
                isExpress = true;
            }
        }
        // The total is refreshed here as well, so every caller that changes orders also updates
        // the displayed amount.
        total();
    }

    private void initData() {
        // The API object is created and registered once at startup; weixinPay sends its request
        // through it later.
        mMsgApi = WXAPIFactory.createWXAPI(AffirmActivity.this, null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread and its result map
     * is posted to mHandler, which handles it on the main thread.
     */
    private void alipay(final Alipay response) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AffirmActivity.this);
                // The second argument true asks the SDK to show its loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(response.getResult().getPay_data(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Stores weixin_type 3 and the weixin_deliver flag in shared preferences before sending the
     * request; the WeChat SDK reports the outcome outside this class.
     */
    private void weixinPay(WeiXinPayInfo info) {

        SharedUtil.putInt(this, Constant.weixin_type, 3);
        if (isExpress){
            SharedUtil.putInt(this, Constant.weixin_deliver, 1);
        }else {
            SharedUtil.putInt(this, Constant.weixin_deliver, 0);
        }

        // All fields come from the server's pay_data except packageValue, which is the fixed
        // "Sign=WXPay" value the WeChat app-pay request expects.
        PayReq request = new PayReq();

        request.appId = info.getResult().getPay_data().getAppid();
        request.partnerId = info.getResult().getPay_data().getPartnerid();
        request.prepayId = info.getResult().getPay_data().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getResult().getPay_data().getNoncestr();
        request.timeStamp = info.getResult().getPay_data().getTimestamp();
        request.sign = info.getResult().getPay_data().getSign();
        mMsgApi.sendReq(request);
    }

    private void setFooterView() {
        // Inflated without a parent, since the list view adds it as a footer below.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.bottom_pay, null);
        ItemListView payListView = (ItemListView) bottomView.findViewById(R.id.payListView);
        List<PaySelectEntity> pay_list = new ArrayList<>();
        PaySelectEntity entity = new PaySelectEntity();
        // Icons are found by resource name at runtime; a missing name gives id 0.
        entity.setResource_img(getResources().getIdentifier("pay_wechat", "mipmap", getPackageName()));
        // Only the WeChat entry starts selected, which matches setPay_type(2) below, so pressing
        // pay without choosing uses WeChat.
        entity.setIs_select(true);
        entity.setPay_name("微信支付");
        entity.setPay_type(2);
        pay_list.add(entity);
        PaySelectEntity entity2 = new PaySelectEntity();
        entity2.setResource_img(getResources().getIdentifier("pay_manual_transfer", "mipmap", getPackageName()));
        entity2.setIs_select(false);
        entity2.setPay_name("人工转账");
        entity2.setPay_type(5);
        pay_list.add(entity2);
        PaySelectEntity entity3 = new PaySelectEntity();
        entity3.setResource_img(getResources().getIdentifier("pay_zhifubao", "mipmap", getPackageName()));
        entity3.setIs_select(false);
        entity3.setPay_name("支付宝");
        entity3.setPay_type(1);
        pay_list.add(entity3);
        PaySelectEntity entity4 = new PaySelectEntity();
        entity4.setResource_img(getResources().getIdentifier("pay_yue", "mipmap", getPackageName()));
        entity4.setIs_select(false);
        entity4.setPay_name("余额支付");
        entity4.setPay_type(4);
        pay_list.add(entity4);

        mPayListAdapter = new PayListAdapter(pay_list, this);
        payListView.setAdapter(mPayListAdapter);
        // This sets the adapter's starting pay type; it must agree with the entry marked selected
        // above, or the highlighted choice and the type sent would differ.
        mPayListAdapter.setPay_type(2);
        listView.addFooterView(bottomView);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the address picker with result code SUCCESS is handled; other
        // requests and cancellations are ignored.
        if (requestCode == SELECT_ADDR && resultCode == SUCCESS) {
            final AddressInfo.Address address = (AddressInfo.Address) data.getSerializableExtra("address");
            // The picker returns the row index; -1, the default when no index is sent, skips the
            // update.
            final int index = data.getIntExtra("index", -1);
            if (index >= 0) {

                final Order.MyOrderInfo order = orderList.get(index);
                // updateOrderAddress reads its parameters by position: member id, "2", order id, address,
                // mobile, consignee, district.
                List<String> list = new ArrayList<>();
                list.add(Constant.account.getResult().getMid());
                list.add("2");
                list.add(order.getOrderId());
                list.add(address.getAddress());
                list.add(address.getMobile());
                list.add(address.getConsignee());
                list.add(address.getDistrict());
                MyHttpUtil.getInstance(this).getData(HttpUrl.updateOrderAddress, list, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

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
                    public void onResponse(General response) {
                        // The same order object is updated in place and put back at its index,
                        // then notifyDataSetChanged redraws the rows with the new address.
                        if (response.getErr_code().equals(Constant.code)) {
                            order.setConsignee(address.getConsignee());
                            order.setAddress(address.getAddress());
                            order.setDistrict(address.getDistrict());
                            order.setMobile(address.getMobile());
                            order.setAddress_id(address.getAddress_id());
                            orderList.set(index, order);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }

        }


    }

}
