/*
 * Lists orders that have return requests. Each row shows the order number, the amount with a ¥
 * prefix, the status of the order's first back order, and a nested list of its goods built with
 * UnChildAdapter. Tapping any goods row, or the status button, opens ReturnDetailsActivity with
 * that order's id. The AdapterImpl base supplies list and context; this class gives it the row
 * layout, a holder, and the binding in initView.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.ReturnDetailsActivity;
import interest.fanli.view.ItemListView;

import java.util.List;

public class ReturnAdapter extends AdapterImpl<OrderInfo.OrderEntity>{
    public ReturnAdapter(List<OrderInfo.OrderEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_return;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        // The holder comes from the row's tag, so this method only binds data and listeners.
        final ViewHolder hold = (ViewHolder) view.getTag();
        hold.order_code.setText(list.get(position).getOrder_sn());
        hold.total.setText("¥"+list.get(position).getOrder_amount());
        // Only the first back order's status is shown. order_states is set only when a back order
        // exists and its code is "0" to "4". Otherwise it stays empty, whatever the recycled row
        // showed.
        hold.order_states.setText("");
        if((list.get(position).getBack_order()!=null)&&(list.get(position).getBack_order().size()>0)){
            String backOrderState = list.get(position).getBack_order().get(0).getBack_status();
            // Codes 1 and 2 both show the waiting-for-confirmation text. Any other code leaves the
            // text empty, as set above.
            switch (backOrderState){
                case "0":
                    hold.order_states.setText("状态:申请中");
                    break;
                case "1":
                    hold.order_states.setText("状态:等待确认");
                    break;
                case "2":
                    hold.order_states.setText("状态:等待确认");
                    break;
                case "3":
                    hold.order_states.setText("状态:已完成");
                    break;
                case "4":
                    hold.order_states.setText("状态:商家拒绝");
                    break;
            }
        }
        // A new child adapter is built on every bind, so the nested goods list always reflects
        // this row's order.
        hold.childListView.setAdapter(new UnChildAdapter(list.get(position).getOrder_goods(),context));
        // Every goods row, whatever its childPosition, opens the same details screen for the whole
        // order.
        hold.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                Intent intent = new Intent(context,ReturnDetailsActivity.class);
                intent.putExtra("order_id",list.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });

        hold.ReturnStatesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so the id sent is that of the order bound to
                // this row at bind time.
                Intent intent = new Intent(context,ReturnDetailsActivity.class);
                intent.putExtra("order_id",list.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Holder for one row's views. initView reads it from the view's tag and expects its fields to
     * be set.
     */
    public class ViewHolder{
        private TextView order_code;
        private TextView total;
        private TextView order_states;
        private TextView confirmBtn;
        private TextView returnBtn;
        private View ReturnStatesBtn;
        private ItemListView childListView;
    }
}
