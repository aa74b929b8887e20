/*
 * Binds each order awaiting evaluation to an adapter_unevaluate row with the order number, the
 * total and a nested goods list built by UnChildAdapter. Tapping any goods row opens the order
 * details. The evaluate button opens the edit-evaluation screen through the hosting fragment, so
 * the result comes back to that fragment.
 */
package interest.fanli.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.EditEvaluateActivity;
import interest.fanli.ui.OrderDetailsActivity;
import interest.fanli.view.ItemListView;

import java.io.Serializable;
import java.util.List;

public class UnEvaluateAdapter extends AdapterImpl<OrderInfo.OrderEntity> {
    /**
     * The host fragment starts the evaluation activity, so the result is routed to it rather than
     * to the activity.
     */
    Fragment mFragment;

    public UnEvaluateAdapter(List<OrderInfo.OrderEntity> list, Activity context, Fragment fragment) {
        super(list, context);
        mFragment = fragment;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_unevaluate;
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
        // A new UnChildAdapter is built on every bind, so a recycled row always shows this order's
        // goods.
        holder.childListView.setAdapter(new UnChildAdapter(list.get(itemPosition).getOrder_goods(),
                context));
        // The listener ignores which goods row was hit and uses the captured itemPosition of the
        // outer order.
        holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                context.startActivity(intent);
            }
        });


        holder.evaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditEvaluateActivity.class);
                intent.putExtra("order_sn", list.get(itemPosition).getOrder_sn());
                intent.putExtra("order_id", list.get(itemPosition).getOrder_id());
                // The goods list is cast to Serializable for the extra; a list type that is not
                // Serializable fails here with a ClassCastException.
                intent.putExtra("goodList", (Serializable) list.get(itemPosition).getOrder_goods());
                // The fragment's onActivityResult gets request code 123 back and only logs it.
                mFragment.startActivityForResult(intent, 123);
            }
        });
    }

    public class ViewHolder {
        private TextView order_code;
        private ItemListView childListView;
        private TextView total;
        private TextView evaluateBtn;
    }

}
