/*
 * Binds each order awaiting receipt to an adapter_unfetch row with the order number, the total, a
 * nested goods list and four actions. Goods taps open the unfetched order details. The confirm
 * button asks in a dialog before passing the position to
 * UnFetchFragment.confirmReceiptMemberOrder. The return button opens the return request with the
 * amount, number, id and shipping status, and the logistics button opens tracking with the first
 * goods thumbnail. Each listener captures the outer itemPosition, not the tapped child.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.dialog.ReturnDialog;
import interest.fanli.fragment.UnFetchFragment;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.ApplyReturnActivity;
import interest.fanli.ui.LogisticsActivity;
import interest.fanli.ui.UnFetchOrderDetailsActivity;
import interest.fanli.view.ItemListView;

import java.util.List;

public class UnFetchAdapter extends AdapterImpl<OrderInfo.OrderEntity> {
    /**
     * Receives confirm-receipt requests; only the list position is passed to it.
     */
    private UnFetchFragment fragment;

    public UnFetchAdapter(List<OrderInfo.OrderEntity> list, Context context, UnFetchFragment fragment) {
        super(list, context);
        this.fragment = fragment;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_unfetch;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int itemPosition) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.order_code.setText(list.get(itemPosition).getOrder_sn());
        holder.total.setText("\u00a5" + list.get(itemPosition).getOrder_amount());
        // A fresh child adapter on every bind keeps a recycled row from showing another order's
        // goods.
        holder.childListView.setAdapter(new UnChildAdapter(list.get(itemPosition).getOrder_goods(),
                context));

        holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, UnFetchOrderDetailsActivity.class);
                intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                context.startActivity(intent);
            }
        });

        // The dialog warns that confirming receipt rules out a later return and counts toward the
        // day's spending. Only 确认 calls the fragment; 取消 just closes the dialog.
        holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnDialog.Builder dialog = new ReturnDialog.Builder(context)
                        .setTitle("订单提醒")
                        .setMessage("订单一旦确认收货则不可申请退货,计入当日消费累计,你确定要确认收货?")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is passed rather than the order, and the dialog is
                                // dismissed after the fragment call returns.
                                fragment.confirmReceiptMemberOrder(itemPosition);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.create().show();

            }
        });

        // Passes the amount, order number, order id and shipping status of this order. It is
        // started without a request code, so nothing comes back to the adapter.
        holder.returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApplyReturnActivity.class);
                intent.putExtra("order_amount",list.get(itemPosition).getOrder_amount());
                intent.putExtra("order_sn",list.get(itemPosition).getOrder_sn());
                intent.putExtra("order_id",list.get(itemPosition).getOrder_id());
                intent.putExtra("shipping_status",list.get(itemPosition).getShipping_status());
                context.startActivity(intent);
            }
        });

        holder.logisticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LogisticsActivity.class);
                intent.putExtra("order_id",list.get(itemPosition).getOrder_id());
                // Needs at least one goods item, because the thumbnail of the first one, get(0),
                // is sent as img_url.
                intent.putExtra("img_url",list.get(itemPosition).getOrder_goods().get(0).getGoods_thumb());
                context.startActivity(intent);
            }
        });
    }

    public class ViewHolder {
        private TextView order_code;
        private ItemListView childListView;
        private TextView total;
        private TextView confirmBtn;
        private TextView returnBtn;
        private View logisticsBtn;
    }
}
