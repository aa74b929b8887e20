/*
 * Binds finished orders into rows that show the order number, the total prefixed with "¥" and a
 * nested list of the order's goods. Tapping any goods row opens FinishOrderDetailsActivity for
 * that order and passes its id as "order_id". The rows follow the same pattern as CustomerAdapter
 * but have no confirm button.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.OrderInfo.OrderEntity;
import interest.fanli.ui.FinishOrderDetailsActivity;
import interest.fanli.view.ItemListView;

import java.util.List;

public class FinishAdapter extends AdapterImpl<OrderEntity> {

	public FinishAdapter(List<OrderEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public int getViewId(int position) {
		return R.layout.adapter_finish;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, final int index) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.order_code.setText(list.get(index).getOrder_sn());
		holder.total.setText("¥" + list.get(index).getOrder_amount());
		// Each bind creates a new nested adapter over this order's goods list.
		holder.childListView.setAdapter(new UnChildAdapter(list.get(index).getOrder_goods(), context));
		holder.childListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, FinishOrderDetailsActivity.class);
				// The tapped goods position is ignored, and the captured index selects the order
				// of the row.
				intent.putExtra("order_id", list.get(index).getOrder_id());
				context.startActivity(intent);
			}
		});
	}

	public class ViewHolder {
		private TextView order_code, total;
		private ItemListView childListView;
	}
}
