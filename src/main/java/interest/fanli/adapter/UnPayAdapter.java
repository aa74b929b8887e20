/*
 * Binds each unpaid order to an adapter_unpay row with the order number, the total, a nested goods
 * list, a pay button and a delete button. Goods taps and the pay button both route to either the
 * manual transfer screen or the unpaid order details, but they choose differently. Goods taps test
 * whether pay_type is "5", while the pay button tests whether an offline transfer record exists.
 * Deleting is passed to UnPayFragment by position and is offered only when pay_type is not "5".
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.fragment.UnPayFragment;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.ManualTransferActivity;
import interest.fanli.ui.UnPayOrderDetailsActivity;
import interest.fanli.view.ItemListView;

import java.util.List;

public class UnPayAdapter extends AdapterImpl<OrderInfo.OrderEntity> {

    /**
     * Receives cancel requests by list position.
     */
    private UnPayFragment mFragment;

    public UnPayAdapter(List<OrderInfo.OrderEntity> list, Context context, UnPayFragment fragment) {
        super(list, context);
        mFragment = fragment;
    }


    @Override
    public int getViewId(int position) {
        return R.layout.adapter_unpay;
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
        holder.childListView.setAdapter(new UnChildAdapter(list.get(itemPosition).getOrder_goods(),
                context));
        holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // pay_type must be non-null here. For "5", goods_num and order_id are sent as
                // strings, so an order with 3 goods sends "3". Any other type opens the details
                // with no_pay_type 1.
                if (list.get(itemPosition).getPay_type().equals("5")) {
                    Intent intent = new Intent(context, ManualTransferActivity.class);
                    intent.putExtra("goods_num", "" + list.get(itemPosition).getOrder_goods().size());
                    intent.putExtra("order_id", "" + list.get(itemPosition).getOrder_id());
                    intent.putExtra("is_deliver", list.get(itemPosition).getIs_deliver());

                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
                    intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                    intent.putExtra("no_pay_type", 1);//支付类型
                    context.startActivity(intent);
                }

            }
        });

        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the goods tap, this also sends the offline transfer record as manualInfo,
                // and order_id goes with its own type rather than as a string.
                if (list.get(itemPosition).getOfflineTransfer() != null) {
                    Intent intent = new Intent(context, ManualTransferActivity.class);
                    intent.putExtra("manualInfo", list.get(itemPosition).getOfflineTransfer());
                    intent.putExtra("goods_num", "" + list.get(itemPosition).getOrder_goods().size());
                    intent.putExtra("is_deliver", list.get(itemPosition).getIs_deliver());
                    intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                    LogUtil.debugE("fuck", list.get(itemPosition).getIs_deliver());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
                    intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                    intent.putExtra("no_pay_type", 1);//支付类型
                    context.startActivity(intent);
                }
            }
        });

        // Visibility is set in both branches because rows are recycled; setting it in only one
        // branch would let the hidden or shown state carry over from another order.
        if (list.get(itemPosition).getPay_type().equals("5")) {
            holder.btn_delete.setVisibility(View.GONE);
        } else {
            holder.btn_delete.setVisibility(View.VISIBLE);
            // The listener is set on every bind, replacing the one left from the row's previous
            // order.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed; the fragment does the cancel.
                    mFragment.cancelMemberOrder(itemPosition);
                }
            });
        }

    }


    public class ViewHolder {
        private TextView order_code;
        private ItemListView childListView;
        private TextView total;
        private TextView btn_delete;
        private TextView btn_pay;

    }
}
