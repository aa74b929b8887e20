/*
 * Shows one member order fetched from the server and lets the user open its goods, apply for a
 * return, or confirm receipt. initView binds the views, builds the goods adapter over mGoodsList,
 * then requests the order. The response is kept in mOrderEntity and drawn by setData. The return
 * and confirm buttons read mOrderEntity, so they do nothing until that response has arrived.
 * Confirming receipt posts to the server, broadcasts a list-refresh action to MyOrderActivity,
 * opens the evaluation screen and closes this one.
 */
package interest.fanli.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.ReturnDialog;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class OrderDetailsActivity extends BZYBaseActivity implements View.OnClickListener {
    private ItemListView mItemListView;
    private View iv_backBtn ,postage_tv,address_ll;
    private TextView applyReturnBtn, confirmBtn,is_deliver_tv;
    private TextView tv_order_sn, tv_order_date, tv_consignee, tv_address, tv_mobile, tv_ordeAmount, tv_goodsNum, tv_total,remark_tv;
    private UnChildAdapter mAdapter;
    /**
     * Backing list of the goods adapter; setData clears and refills this same instance, so the
     * adapter picks up changes without being recreated.
     */
    private List<GoodInfo> mGoodsList;
    /**
     * Stays null until getMemberOrderInfo gets a successful response with a result; the click
     * handlers check it before use.
     */
    private OrderInfo.OrderEntity mOrderEntity;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run before initData, which sets the adapter on mItemListView. The request
        // runs last so that setData finds the views and adapter ready.
        findView();
        initData();
        getMemberOrderInfo();
    }

    /**
     * 获取会员订单详情
     */
    private void getMemberOrderInfo() {
        // Parameters are positional: the member id from the shared account first, then the
        // "order_id" extra of the launching intent.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberOrderInfo, list, new ResultCallback<OrderDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network failure only the loading dialog is closed; mOrderEntity stays null,
                // so the return and confirm buttons stay inert.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(OrderDetailsInfo response) {
                dismissLoadDialog();
                // Only a Constant.code response with a non-null result fills the screen. Code
                // 10032 opens LoginActivity, and any other code is dropped without a message,
                // leaving the fields blank.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mOrderEntity = response.getResult();
                        setData(mOrderEntity);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    //更新订单
    public void setData(OrderInfo.OrderEntity entity) {
        tv_order_sn.setText(entity.getOrder_sn());
        tv_order_date.setText(entity.getAdd_time());
        tv_consignee.setText(entity.getConsignee());
        tv_address.setText(entity.getDistrict() + " " + entity.getAddress());
        tv_mobile.setText(entity.getMobile());
        // Counts the entries in order_goods, so an order with two goods entries shows 共2件商品.
        tv_goodsNum.setText("共" + entity.getOrder_goods().size() + "件商品");
        // The order amount and the total both show order_amount.
        tv_ordeAmount.setText("¥" + entity.getOrder_amount());
        tv_total.setText("¥" + entity.getOrder_amount());
        // Clearing first makes a repeated call replace the goods instead of appending to them.
        mGoodsList.clear();
        mGoodsList.addAll(entity.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        remark_tv.setText(entity.getPostscript());

        // "0" means self-pickup, which hides postage and address and shows 自提. Any other value is
        // treated as express delivery.
        if(entity.getIs_deliver().equals("0")){
            postage_tv.setVisibility(View.GONE);
            is_deliver_tv.setText("自提");
            address_ll.setVisibility(View.GONE);
        }else {
            postage_tv.setVisibility(View.VISIBLE);
            is_deliver_tv.setText("快递");
            address_ll.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        mGoodsList = new ArrayList<>();
        mAdapter = new UnChildAdapter(mGoodsList, this);
        mItemListView.setAdapter(mAdapter);

        //点击商品item
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderDetailsActivity.this, GoodDetailsActivity.class);
                // position indexes mGoodsList directly; this works because the adapter was built
                // over this same list.
                intent.putExtra("rid", mGoodsList.get(position).getRid());
                intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    private void findView() {
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        applyReturnBtn = (TextView) onfindViewById(R.id.applyReturnBtn);
        confirmBtn = (TextView) onfindViewById(R.id.confirmBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        is_deliver_tv = (TextView) onfindViewById(R.id.is_deliver_tv);
        postage_tv = onfindViewById(R.id.postage_tv);
        tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
        tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
        tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
        tv_address = (TextView) onfindViewById(R.id.tv_address);
        tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
        tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
        tv_total = (TextView) onfindViewById(R.id.tv_total);
        tv_goodsNum = (TextView) onfindViewById(R.id.tv_goodsNum);
        remark_tv = (TextView) onfindViewById(R.id.remark_tv);
        address_ll = onfindViewById(R.id.address_ll);

        // All three clickable views route through this activity's onClick, which dispatches on the
        // view id.
        iv_backBtn.setOnClickListener(this);
        applyReturnBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_order_details;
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
            case R.id.applyReturnBtn:
                if (mOrderEntity != null) {
                    Intent intent = new Intent(this, ApplyReturnActivity.class);
                    intent.putExtra("order_amount", mOrderEntity.getOrder_amount());
                    intent.putExtra("order_sn", mOrderEntity.getOrder_sn());
                    intent.putExtra("order_id", mOrderEntity.getOrder_id());
                    startActivity(intent);
                }
                break;
            case R.id.confirmBtn:
                if (mOrderEntity != null) {
                    // The positive button passes the current mOrderEntity to
                    // confirmReceiptMemberOrder; the negative button only closes the dialog.
                    ReturnDialog.Builder dialog = new ReturnDialog.Builder(this)
                            .setTitle("订单提醒")
                            .setMessage("订单一旦则不可申请退货,计入\n当日消费累计,你确认要确认收货?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceiptMemberOrder(mOrderEntity);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.create().show();
                }
                break;
        }
    }


    /**
     * 确认收货会员订单
     */
    public void confirmReceiptMemberOrder(final OrderInfo.OrderEntity entity) {
        // entity is final so that the callback can still read it after the request returns.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(entity.getOrder_id());
        MyHttpUtil.getInstance(this).getData(HttpUrl.confirmReceiptMemberOrder, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // There is no onBefore here, so no loading dialog is shown; a failure only shows
                // the network-error toast.
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(StringResultInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    Intent intent = new Intent();
                    // A self-pickup order leaves the self-pickup list, an express one the to-receive list.
                    intent.setAction(entity.getIs_deliver().equals("0") ? MyOrderActivity.ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST
                            : MyOrderActivity.ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST);
                    sendBroadcast(intent);

                    Intent intent1 = new Intent(OrderDetailsActivity.this, EditEvaluateActivity.class);
                    intent1.putExtra("order_sn", entity.getOrder_sn());
                    intent1.putExtra("order_id", entity.getOrder_id());
                    // The cast succeeds only when the runtime list object implements Serializable.
                    intent1.putExtra("goodList", (Serializable) entity.getOrder_goods());
                    startActivityForResult(intent1, 123);
                    // This screen closes right after launching the evaluation screen, and
                    // onActivityResult below only forwards to super.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
