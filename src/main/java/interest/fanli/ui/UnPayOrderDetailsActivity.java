/*
 * Shows one unpaid order fetched from the server and lets the user change its remark, delivery
 * type and delivery address, then pay for it. initView finds the views, builds the goods list and
 * the payment-method list, then requests the order. The reply fills the shared order field, which
 * every later action reads and which several handlers update in place once the server accepts a
 * change. Paying follows the type selected in payListAdapter: Alipay runs on a worker thread and
 * reports back through mHandler, WeChat hands a signed request to the WeChat app, balance payment
 * asks for a password first, and manual transfer opens another screen. After a successful Alipay
 * or balance payment, a broadcast chosen by the order's delivery flag is sent and the screen
 * closes.
 */
package interest.fanli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import interest.fanli.R;
import interest.fanli.adapter.PayListAdapter;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.alipay.PayResult;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.InputPayPswDialog;
import interest.fanli.dialog.InputRemarkDialog;
import interest.fanli.model.AddressInfo;
import interest.fanli.model.Alipay;
import interest.fanli.model.General;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.PaySelectEntity;
import interest.fanli.model.WeiXinPayInfo;
import interest.fanli.popupwindows.ChooseDistributionPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UnPayOrderDetailsActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {
    private ItemListView mItemListView, payListView;
    /**
     * Backing list for mAdapter; it is cleared and refilled in place so the adapter keeps the same
     * list instance.
     */
    private List<GoodInfo> mGoodsList;
    private UnChildAdapter mAdapter;
    private TextView tv_order_sn, tv_order_date, tv_consignee, tv_address, tv_mobile, tv_ordeAmount, tv_total, type_tv, payBtn, tv_deliver_fee, remark_tv;
    private View iv_backBtn, addSelectBtn;
    /**
     * Marks Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code used when opening SelectAddressActivity; onActivityResult only acts on this
     * code.
     */
    public static final int SELECT_ADDR = 2;
    /**
     * Result code that onActivityResult requires, together with SELECT_ADDR, before it applies a
     * chosen address.
     */
    public static final int SUCCESS = 3;
    /**
     * Null until getMemberOrderInfo gets a successful reply; onClick ignores everything but the
     * back button while it is null.
     */
    private OrderInfo.OrderEntity order;
    private IWXAPI mMsgApi;
    /**
     * Starts as null and is passed to SelectAddressActivity; it is only set after the server
     * accepts a new address.
     */
    private String address_id;
    private ArrayList<PaySelectEntity> pay_list;
    private PayListAdapter payListAdapter;


    /**
     * Created on the thread that builds the activity, so messages sent from the Alipay worker
     * thread are handled there, where the toast, broadcast and finish calls can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in alipay(); the cast relies on
                    // SDK_PAY_FLAG messages carrying only that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" takes the success path; any other status,
                    // including null, shows the failure toast and keeps the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The broadcast depends on the delivery flag: "0" (self pickup) sends the
                        // custorm.list action and "1" (express) sends unfetch.list. Any other
                        // value sends nothing and leaves the activity open.
                        if (order.getIs_deliver().equals("0")) {
                            Intent intent = new Intent();
                            intent.setAction("interest.fanli.update.pay.custorm.list");
                            sendBroadcast(intent);
                            finish();
                        } else if (order.getIs_deliver().equals("1")) {
                            Intent intent = new Intent();
                            intent.setAction("interest.fanli.update.pay.unfetch.list");
                            sendBroadcast(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(UnPayOrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Log.i("info1", "失败********");
                    }
                    break;
                }
                default:
                    break;
            }
        }


    };

    @Override
    public void initView() {
        // findView must run before initData, which attaches adapters to the list views it finds.
        // getMemberOrderInfo runs last because its reply writes into those views and into
        // mGoodsList.
        setVisibleTitleLayout(true);
        findView();
        initData();
        getMemberOrderInfo();

    }

    /**
     * Loads the order named by the "order_id" extra for the logged-in member and stores it in
     * order. The request parameters are positional: member id, then order id.
     */
    private void getMemberOrderInfo() {

        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));

        MyHttpUtil.getInstance(this).getData(getMemberOrderInfo, list, new ResultCallback<OrderDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error the loading dialog closes and order stays null, so the page
                // only allows going back.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(OrderDetailsInfo response) {
                dismissLoadDialog();
                // Error code 10032 opens LoginActivity. Any other non-success code, or a success
                // with a null result, leaves order null.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {

                        order = response.getResult();
                        setData(order);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Copies the order into the views. The total and the order amount both show the same
     * order_amount value with a "¥" prefix.
     */
    public void setData(OrderInfo.OrderEntity item) {
        tv_order_sn.setText(item.getOrder_sn());
        // Keeps only the first 11 characters of add_time, so add_time must be at least that long.
        tv_order_date.setText(item.getAdd_time().substring(0, 11));
        tv_consignee.setText(item.getConsignee());
        tv_address.setText(item.getDistrict() + " " + item.getAddress());
        tv_mobile.setText(item.getMobile());
        tv_ordeAmount.setText("¥" + item.getOrder_amount());
        tv_total.setText("¥" + item.getOrder_amount());
        mGoodsList.clear();
        mGoodsList.addAll(item.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        // Delivery flag "0" means self pickup ("自提"), which hides the address button and the
        // delivery fee. Every other value is shown as express ("快递").
        if (item.getIs_deliver().equals("0")) {
            type_tv.setText("自提");
            addSelectBtn.setVisibility(View.GONE);
            tv_deliver_fee.setVisibility(View.GONE);
        } else {
            type_tv.setText("快递");
            addSelectBtn.setVisibility(View.VISIBLE);
            tv_deliver_fee.setVisibility(View.VISIBLE);
        }
        // Reads the postscript from the order field rather than from item; the only caller in this
        // file passes order itself.
        remark_tv.setText(order.getPostscript());
    }

    private void initData() {
        // The WeChat API object is created once here and reused by weixinPay for every payment
        // request.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");

        mGoodsList = new ArrayList<>();
        mAdapter = new UnChildAdapter(mGoodsList, this);
        mItemListView.setAdapter(mAdapter);
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UnPayOrderDetailsActivity.this, GoodDetailsActivity.class);
                intent.putExtra("rid", mGoodsList.get(position).getRid());
                intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
                startActivity(intent);
            }
        });

        // Builds the payment methods in display order. Each has a numeric pay type that onClick
        // switches on: 2 WeChat, 5 manual transfer, 1 Alipay, 4 balance.
        pay_list = new ArrayList<PaySelectEntity>();

        PaySelectEntity entity = new PaySelectEntity();
        // Looks up the icon by resource name at runtime; Android returns 0 when no mipmap of that
        // name exists.
        entity.setResource_img(getResources().getIdentifier("pay_wechat", "mipmap", getPackageName()));
        // WeChat starts selected, matching setPay_type(2) on the adapter below, so the checked row
        // and the type onClick reads agree before the user picks anything.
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

        payListAdapter = new PayListAdapter(pay_list, this);
        // onClick reads the chosen method back through getPay_type, so this sets the default route
        // to WeChat.
        payListAdapter.setPay_type(2);
        payListView.setAdapter(payListAdapter);
    }

    private void findView() {
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        payListView = (ItemListView) onfindViewById(R.id.payListView);

        payBtn = (TextView) onfindViewById(R.id.payBtn);
        type_tv = (TextView) onfindViewById(R.id.type_tv);
        tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
        tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
        tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
        tv_address = (TextView) onfindViewById(R.id.tv_address);
        tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
        tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
        tv_total = (TextView) onfindViewById(R.id.tv_total);
        addSelectBtn = onfindViewById(R.id.addSelectBtn);
        tv_deliver_fee = (TextView) onfindViewById(R.id.tv_deliver_fee);
        remark_tv = (TextView) onfindViewById(R.id.remark_tv);


        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        iv_backBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        onfindViewById(R.id.deliver_type_rl).setOnClickListener(this);
        onfindViewById(R.id.remark_ll).setOnClickListener(this);
        addSelectBtn.setOnClickListener(this);

    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_unpay_order_details;
    }

    @Override
    public int getParentId() {
        // Always returns 0 for this screen.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Until the order's details have arrived there is no order to pay for or to change.
        if (order == null && v.getId() != R.id.iv_backBtn) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.remark_ll:
                updateRemark();
                break;
            case R.id.payBtn:
                // Shared request list for every payment route: member id, then order id. Each case
                // appends the pay type code, and balance payment also appends a password hash.
                final List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(order.getOrder_id());
                Log.i("info1", order.getOrder_id() + "****");
                switch (payListAdapter.getPay_type()) {
                    case 1:
                        // Pay type 1 asks the server for Alipay data and passes a successful reply
                        // to alipay(). The loading dialog opens in onBefore and closes in onAfter,
                        // so an error needs no extra dismissal.
                        list.add("1");
                        MyHttpUtil.getInstance(this).getData(payMemberOrder, list, new ResultCallback<Alipay>() {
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
                            public void onResponse(Alipay response) {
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
                        // Pay type 2 asks the server for WeChat payment parameters and passes a
                        // successful reply to weixinPay.
                        list.add("2");
                        MyHttpUtil.getInstance(this).getData(payMemberOrder, list, new ResultCallback<WeiXinPayInfo>() {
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
                            public void onResponse(WeiXinPayInfo response) {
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
                    case 3:
                        // Pay type 3 has no row in pay_list; if it were selected, only a "not yet
                        // available" toast would appear.
                        showToast("快捷支付暂未开通");
                        break;
                    case 4:
                        // Balance payment sends nothing until the password dialog confirms. The
                        // list built above is extended inside the callback, so the request becomes
                        // member id, order id, "4" and the hash.
                        final InputPayPswDialog dialog = new InputPayPswDialog(this);
                        dialog.setListener(new InputPayPswDialog.DialogClickListener() {
                            @Override
                            public void positiveListener(Dialog dialog, String psw) {
                                list.add("4");
                                // The password is hashed twice with MD5 after appending "_" and
                                // the member id. For password "123456" and member "88", the value
                                // is MD5(MD5("123456_88")).
                                list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(psw + "_" + Constant.account.getResult().getMid())));
                                MyHttpUtil.getInstance(UnPayOrderDetailsActivity.this).getData(payMemberOrder, list, new ResultCallback<General>() {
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
                                        Log.e("info", "onError");
                                    }

                                    @Override
                                    public void onResponse(General response) {
                                        if (response.getErr_code().equals(Constant.code)) {
                                            Log.e("info", "onResponse=" + response.getResult());
                                            // On success this follows the same delivery-flag rule
                                            // as the Alipay path in mHandler: "0" sends
                                            // custorm.list, "1" sends unfetch.list, and both close
                                            // the screen.
                                            if (order.getIs_deliver().equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setAction("interest.fanli.update.pay.custorm.list");
                                                sendBroadcast(intent);
                                                finish();
                                            } else if (order.getIs_deliver().equals("1")) {
                                                Intent intent = new Intent();
                                                intent.setAction("interest.fanli.update.pay.unfetch.list");
                                                sendBroadcast(intent);
                                                finish();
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

                            }
                        });
                        dialog.show();
                        break;
                    case 5:
                        // A "no_pay_type" extra of 1 blocks manual transfer; when the extra is
                        // absent it defaults to 0 and the transfer screen opens.
                        if (getIntent().getIntExtra("no_pay_type", 0) == 1) {
                            showToast("该订单不属于人工转账类型");
                            return;
                        }

                        Intent intent = new Intent(this, ManualTransferSubmitActivity.class);
                        // The whole order object is handed to the transfer screen as an extra.
                        intent.putExtra("order", order);
                        startActivity(intent);
                        break;
                }

                break;
            case R.id.deliver_type_rl:
                // The popup reports the chosen delivery type. The server receives member id, type,
                // then order id, and returns the new amount, which replaces both amount fields as
                // returned, without the "¥" prefix that setData adds.
                ChooseDistributionPopupWindow popupWindow = new ChooseDistributionPopupWindow(this, v, new ChooseDistributionPopupWindow.DistributionInterface() {
                    @Override
                    public void distribution(final int type) {
                        List<String> list = new ArrayList<String>();
                        list.add(Constant.account.getResult().getMid());
                        list.add(type + "");
                        list.add(order.getOrder_id());

                        MyHttpUtil.getInstance(UnPayOrderDetailsActivity.this).getData(updateOrderAddress, list, new ResultCallback<General>() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(General response) {
                                if (response.getErr_code().equals(Constant.code)) {
                                    tv_ordeAmount.setText(response.getResult());
                                    tv_total.setText(response.getResult());
                                    // Type 1 maps to self pickup (flag "0") and any other type to
                                    // express (flag "1"). For example, type 1 makes the request
                                    // [mid, "1", order_id], then sets flag "0" and hides the
                                    // address and fee views.
                                    if (type == 1) {
                                        order.setIs_deliver("0");
                                        type_tv.setText("自提");
                                        addSelectBtn.setVisibility(View.GONE);
                                        tv_deliver_fee.setVisibility(View.GONE);
                                    } else {
                                        order.setIs_deliver("1");
                                        type_tv.setText("快递");
                                        addSelectBtn.setVisibility(View.VISIBLE);
                                        tv_deliver_fee.setVisibility(View.VISIBLE);
                                    }
                                } else if (response.getErr_code().equals("10032")) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                });

                break;
            case R.id.addSelectBtn:
                // The current address_id is passed so the picker can know the present choice; the
                // reply arrives in onActivityResult under SELECT_ADDR.
                Intent intent1 = new Intent(this, SelectAddressActivity.class);
                intent1.putExtra("address_id", address_id);
                startActivityForResult(intent1, SELECT_ADDR);
                break;
        }
    }

    /**
     * Asks for a new remark and saves it to the server with member id, order id and text. The
     * order and the label change only after the server reports success, so a failed save leaves
     * the old remark in place.
     */
    private void updateRemark() {
        final InputRemarkDialog dialog = new InputRemarkDialog(this);
        dialog.setListener(new InputRemarkDialog.DialogClickListener() {
            @Override
            public void positiveListener(Dialog dialog, final String remark) {
                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(order.getOrder_id());
                list.add(remark);
                MyHttpUtil.getInstance(UnPayOrderDetailsActivity.this).getData(updateOrderPostscript, list, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(General response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            order.setPostscript(remark);
                            remark_tv.setText(remark);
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

            }
        });
        dialog.show();
    }

    /**
     * Runs PayTask.payV2 off the UI thread with the server-prepared pay_data string, then posts
     * the resulting map to mHandler as an SDK_PAY_FLAG message for handling on the UI thread.
     */
    private void alipay(final Alipay response) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UnPayOrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(response.getResult().getPay_data(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The WeChat result does not come back through mHandler, so before the request leaves the app
     * this stores a payment-type marker of 1 and the delivery flag (0 for self pickup, 1
     * otherwise) in shared preferences.
     */
    private void weixinPay(WeiXinPayInfo info) {
        SharedUtil.putInt(this, Constant.weixin_type, 1);
        if (order.getIs_deliver().equals("0")) {
            SharedUtil.putInt(this, Constant.weixin_deliver, 0);
        } else {
            SharedUtil.putInt(this, Constant.weixin_deliver, 1);
        }

        // Every field except the fixed package value comes from the server's pay_data. sendReq
        // hands the request to the WeChat app and does not wait for a payment result here.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies the address picked in SelectAddressActivity. The request uses delivery type "2"
        // and the order: member id, "2", order id, address, mobile, consignee, district.
        if (requestCode == SELECT_ADDR && resultCode == SUCCESS) {

            final AddressInfo.Address address = (AddressInfo.Address) data.getSerializableExtra("address");
            List<String> list = new ArrayList<String>();
            list.add(Constant.account.getResult().getMid());
            list.add("2");
            list.add(order.getOrder_id());
            list.add(address.getAddress());
            list.add(address.getMobile());
            list.add(address.getConsignee());
            list.add(address.getDistrict());

            MyHttpUtil.getInstance(this).getData(updateOrderAddress, list, new ResultCallback<General>() {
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
                    // After the server accepts, consignee, address and mobile are copied into
                    // order and the views, and address_id is remembered so the next picker launch
                    // receives it.
                    if (response.getErr_code().equals(Constant.code)) {
                        order.setConsignee(address.getConsignee());
                        order.setAddress(address.getAddress());
                        order.setMobile(address.getMobile());

                        tv_consignee.setText(address.getConsignee());
                        tv_address.setText(address.getDistrict() + " " + address.getAddress());
                        tv_mobile.setText(address.getMobile());
                        address_id = address.getAddress_id();
                        // On success the server's result text is shown as the toast message.
                        showToast(response.getResult());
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

}
