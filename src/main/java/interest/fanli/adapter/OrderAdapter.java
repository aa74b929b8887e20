/*
 * Binds each order into an item_order_details row and lets the user edit it from that row. Each
 * row shows the order fields, a nested goods list through OrderGoodAdapter, and the summed item
 * count. Tapping the delivery area posts the chosen type to updateOrderAddress. Tapping the remark
 * area posts the typed text to updateOrderPostscript. Tapping the address area starts
 * SelectAddressActivity for a result under SELECT_ADDR. After a successful delivery or remark
 * request, the list's Order object and the held views are changed in place, then
 * changeDeliverInterface is told, if it is set.
 */
package interest.fanli.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;
import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.InputRemarkDialog;
import interest.fanli.model.General;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.Order;
import interest.fanli.popupwindows.ChooseDistributionPopupWindow;
import interest.fanli.ui.SelectAddressActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderAdapter extends AdapterImpl<Order.MyOrderInfo> {
    /**
     * May stay null; both success paths check it before calling, so edits still apply to the row
     * without a listener.
     */
    public ChangeDeliverInterface changeDeliverInterface;
    //送货方式编辑回调
    public interface ChangeDeliverInterface{
        /**
         * Receives the row position and the same Order instance held in the list, already updated
         * with the new values.
         */
        void change(int position,Order.MyOrderInfo info);
    }

    public ChangeDeliverInterface getChangeDeliverInterface() {
        return changeDeliverInterface;
    }

    public void setChangeDeliverInterface(ChangeDeliverInterface changeDeliverInterface) {
        this.changeDeliverInterface = changeDeliverInterface;
    }

    //选择收货地址请求码
    public static final int SELECT_ADDR = 2;

    public OrderAdapter(List<Order.MyOrderInfo> list, Context context) {
        super(list, context);
    }

    /**
     * Every row uses the same layout whatever the position.
     */
    @Override
    public int getViewId(int postion) {
        return R.layout.item_order_details;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View convertView, final int position) {
        // These locals are final because the click listeners and network callbacks below capture
        // them after initView returns.
        final ViewHold hold = (ViewHold) convertView.getTag();
        final Order.MyOrderInfo order=list.get(position);
        if (order != null) {
            hold.tv_order_sn.setText(order.getOrder_sn());
            // Shows only the first 11 characters of add_time, so add_time must be at least that
            // long or substring throws.
            hold.tv_order_date.setText(order.getAdd_time().substring(0,11));
            //送货方式添加回显设置
            if (order.getDeliver_type()!=null&&!order.getDeliver_type().equals(""))
            {
                 // Value "1" shows express with the address block and fee visible; any other
                 // non-empty value shows pick-up and hides both.
                 if(order.getDeliver_type().equals("1"))
                 {
                     hold.distribution_tv.setText("快递");
                     hold.address_ll.setVisibility(View.VISIBLE);
                     hold.tv_deliver_fee.setVisibility(View.VISIBLE);
                 }
                 else
                 {
                     hold.distribution_tv.setText("自提");
                     hold.address_ll.setVisibility(View.GONE);
                     hold.tv_deliver_fee.setVisibility(View.GONE);
                 }
            }
            else
            {
                // A null or empty deliver_type falls back to the express display.
                hold.distribution_tv.setText("快递");
                hold.address_ll.setVisibility(View.VISIBLE);
                hold.tv_deliver_fee.setVisibility(View.VISIBLE);
            }
            //订单备注
            hold.remark_tv.setText(order.getPostscript());
            // District and address are joined by one space; a null part shows as "null".
            hold.tv_address.setText(order.getDistrict() + " " + order.getAddress());
            hold.tv_consignee.setText(order.getConsignee());
            // Concatenating with "" turns the value into text; a null value appears as "null".
            hold.tv_mobile.setText("" + order.getMobile());
            hold.tv_ordeAmount.setText("" + order.getOrder_amount());
            // A fresh goods adapter is built on each bind, so a recycled row never shows another
            // order's goods.
            final OrderGoodAdapter orderGoodAdapter = new OrderGoodAdapter(order.getOrder_goods(), baseActivity);
            hold.itemListView.setAdapter(orderGoodAdapter);
            int num = 0;
            // Each goods_number must be integer text or parseInt throws; quantities of 2 and 3
            // give "共5件商品".
            for (int i = 0; i < order.getOrder_goods().size(); i++) {
                num += Integer.parseInt(order.getOrder_goods().get(i).getGoods_number());
            }
            //订单商品总件数
            hold.total_num_tv.setText("共"+num + "件商品");
            //选择配送方式
            hold.distribution_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnClickListener replaces any listener from an earlier bind, so a recycled
                    // row acts on the order and position captured here.
                    new ChooseDistributionPopupWindow(baseActivity, v, new ChooseDistributionPopupWindow.DistributionInterface() {
                        @Override
                        public void distribution(final int type) {
                            //请求配送方式接口
                            List<String> list = new ArrayList<>();
                            // The endpoint takes positional parameters in this order: member id,
                            // chosen type, order id.
                            list.add(Constant.account.getResult().getMid());
                            list.add("" + type);
                            list.add(order.getOrderId());
                            MyHttpUtil.getInstance(baseActivity).getData(HttpUrl.updateOrderAddress, list, new ResultCallback<General>() {
                                // Network errors are ignored: no message is shown, and the order
                                // and views stay unchanged.
                                @Override
                                public void onError(Call call, Exception e) {
                                }

                                @Override
                                public void onResponse(General response) {
                                    // On success, result holds the new order total as text; it is
                                    // shown as is and must also parse as a double when stored.
                                    if (response.getErr_code().equals(Constant.code)) {
                                            //返回的更新后总价
                                            hold.tv_ordeAmount.setText(response.getResult());
                                            // The popup's type 1 is stored as deliver_type "0"
                                            // (pick-up) and any other type as "1" (express). This
                                            // is why the display here mirrors the checks made at
                                            // bind time.
                                            if(type==1){
                                                order.setDeliver_type("0");
                                                hold.distribution_tv.setText("自提");
                                                hold.address_ll.setVisibility(View.GONE);
                                                hold.tv_deliver_fee.setVisibility(View.GONE);
                                            }else{
                                                order.setDeliver_type("1");
                                                hold.distribution_tv.setText("快递");
                                                hold.address_ll.setVisibility(View.VISIBLE);
                                                hold.tv_deliver_fee.setVisibility(View.VISIBLE);

                                            }
                                            //修改后的订单总价格
                                            order.setOrder_amount(Double.parseDouble(response.getResult()+""));

                                            // Runs only after the deliver type and amount are
                                            // stored, so the listener sees the updated order.
                                            if(changeDeliverInterface!=null){
                                                changeDeliverInterface.change(position,order);
                                            }

                                    } else {
                                        // A non-success code leaves the order and the views
                                        // untouched and shows the server's message.
                                        baseActivity.showToast(response.getErr_msg());
                                    }
                                }
                            });
                        }
                    });
                }
            });

            //订单备注编辑
            hold.remark_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is created on every tap; its confirm callback carries the typed
                    // remark.
                    InputRemarkDialog dialog=new InputRemarkDialog(baseActivity);
                    dialog.setListener(new InputRemarkDialog.DialogClickListener() {
                        @Override
                        public void positiveListener(Dialog dialog, final String postscript) {
                            //订单备注请求
                            final List<String> list = new ArrayList<>();
                            // Parameters for updateOrderPostscript in order: member id, order id, new remark.
                            list.add(Constant.account.getResult().getMid());
                            list.add(order.getOrderId());
                            list.add(postscript);
                            // Error handling matches the delivery request: failures are silent and
                            // the remark is not changed.
                            MyHttpUtil.getInstance(baseActivity).getData(HttpUrl.updateOrderPostscript, list, new ResultCallback<General>() {
                                @Override
                                public void onError(Call call, Exception e) {
                                }

                                @Override
                                public void onResponse(General response) {
                                    if (response.getErr_code().equals(Constant.code)) {
                                            // The remark is stored and shown only after the server
                                            // confirms it.
                                            order.setPostscript(postscript);
                                            hold.remark_tv.setText(postscript);
                                            if(changeDeliverInterface!=null){
                                                changeDeliverInterface.change(position,order);
                                            }

                                    } else {
                                        baseActivity.showToast(response.getErr_msg());
                                    }
                                }
                            });
                        }

                        // Cancelling sends nothing and keeps the existing remark.
                        @Override
                        public void negativeButton(Dialog dialog) {

                        }
                    });
                    dialog.show();
                }
            });
            //选择订单地址
            hold.address_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order's address_id and the row position go as extras "address_id" and
                    // "index". The picked address returns to baseActivity's onActivityResult under
                    // request code SELECT_ADDR, not to this adapter.
                    Intent intent=new Intent(baseActivity,SelectAddressActivity.class);
                    intent.putExtra("address_id",order.getAddress_id());
                    intent.putExtra("index",position);
                    baseActivity.startActivityForResult(intent, SELECT_ADDR);
                }
            });
        }
    }



    /**
     * View references for one row, read back from the row's tag; address_ll and tv_deliver_fee are
     * always shown or hidden together according to the delivery type.
     */
    class ViewHold {
        TextView tv_order_sn, tv_order_date, tv_address;//地址
        TextView tv_consignee, tv_mobile, tv_ordeAmount;//总价
        TextView total_num_tv;//共多少件
        ItemListView itemListView;
        TextView distribution_tv;//配送方式
        TextView remark_tv;//订单备注
        LinearLayout remark_ll;//订单备注
        RelativeLayout distribution_ll;//配送方式
        LinearLayout address_ll;//收货地址
        TextView tv_deliver_fee;//快递费
    }
}
