/*
 * Shows one finished order, loaded by the id passed in the "order_id" intent extra. initView binds
 * the views, builds the goods list and its UnChildAdapter, then requests the order with the member
 * id and the order id. On a success code, setData fills in the order number, date, consignee,
 * address, phone, goods count and amount, refills the shared goods list, and switches between the
 * delivery and pickup sections. Error code 10032 opens LoginActivity, and tapping a goods row
 * opens GoodDetailsActivity for that item.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.model.OrderInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class FinishOrderDetailsActivity extends BZYBaseActivity implements View.OnClickListener {
    private ItemListView mItemListView;

    private TextView tv_order_sn;
    private TextView tv_order_date;
    private TextView tv_consignee;
    private TextView tv_address;
    private TextView tv_mobile;
    private TextView tv_ordeAmount;
    private TextView tv_total;
    private TextView tv_goodsNum;
    private TextView remark_tv;
    private View iv_backBtn;
    private View express_ll;
    private View address_ll;
    private TextView oneself_tv;
    private List<GoodInfo> mGoodsList;
    private UnChildAdapter mAdapter;
    private TextView applyReturnBtn;
    private TextView confirmBtn;






    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // initData has to run before the response arrives, because setData clears mGoodsList and
        // notifies mAdapter, and initData creates both.
        initData();
             getMemberOrderInfo();
    }
    /**
     * Holds the last order loaded by getMemberOrderInfo and stays null until a successful response
     * carries a non-null result.
     */
    private OrderInfo.OrderEntity mOrderEntity;

    private void getMemberOrderInfo() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        // The order id comes from the launching intent, so if the extra is absent, null is added
        // to the parameter list.
        list.add(getIntent().getStringExtra("order_id"));
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberOrderInfo, list, new ResultCallback<OrderDetailsInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();

            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(OrderDetailsInfo response) {
                dismissLoadDialog();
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
    public void setData(OrderInfo.OrderEntity orderEntity) {
        tv_order_sn.setText(orderEntity.getOrder_sn());
        tv_order_date.setText(orderEntity.getAdd_time());
        tv_consignee.setText(orderEntity.getConsignee());
        tv_address.setText(orderEntity.getDistrict() + " " + orderEntity.getAddress());
        tv_mobile.setText(orderEntity.getMobile());
        // The count is the size of order_goods, so three goods give "共3件商品", and the same list
        // fills mGoodsList below.
        tv_goodsNum.setText("共" + orderEntity.getOrder_goods().size() + "件商品");
        tv_ordeAmount.setText("¥" + orderEntity.getOrder_amount());
        // Both the amount line and the total line show order_amount with a ¥ prefix, so an amount
        // of 59.00 shows as "¥59.00" twice.
        tv_total.setText("¥" + orderEntity.getOrder_amount());
        // The list is refilled in place rather than reassigned, then notifyDataSetChanged redraws
        // mAdapter. The item click listener reads positions from this same field, so a tapped row
        // maps to the goods shown.
        mGoodsList.clear();
        mGoodsList.addAll(orderEntity.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        // An is_deliver of "0" hides the express and address sections and shows oneself_tv; any
        // other value shows both sections and hides oneself_tv.
        if (orderEntity.getIs_deliver().equals("0")) {
            express_ll.setVisibility(View.GONE);
            address_ll.setVisibility(View.GONE);
            oneself_tv.setVisibility(View.VISIBLE);
        } else {
            express_ll.setVisibility(View.VISIBLE);
            address_ll.setVisibility(View.VISIBLE);
            oneself_tv.setVisibility(View.GONE);
        }
        remark_tv.setText(orderEntity.getPostscript());


    }




    private void initData() {
        mGoodsList = new ArrayList<>();
        mAdapter = new UnChildAdapter(mGoodsList, this);
        mItemListView.setAdapter(mAdapter);
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FinishOrderDetailsActivity.this, GoodDetailsActivity.class);
                // The tapped row's rid and goods_id are passed on as the "rid" and "gid" extras.
                intent.putExtra("rid", mGoodsList.get(position).getRid());
                intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    private void findView() {
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        express_ll = onfindViewById(R.id.express_ll);
        address_ll = onfindViewById(R.id.address_ll);
        tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
        oneself_tv = (TextView) onfindViewById(R.id.oneself_tv);
        tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
        tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
        tv_address = (TextView) onfindViewById(R.id.tv_address);
        tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
        tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
        tv_total = (TextView) onfindViewById(R.id.tv_total);
        tv_goodsNum = (TextView) onfindViewById(R.id.tv_goodsNum);
        remark_tv = (TextView) onfindViewById(R.id.remark_tv);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_finish_order_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
