/*
 * Binds each customer order row with its order number, its total prefixed with "¥", a confirm
 * button and a nested list of the order's goods. The confirm button passes the row index to the
 * owning CustomerFragment. Tapping any goods row opens OrderDetailsActivity for the whole order.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.fragment.CustomerFragment;
import interest.fanli.model.OrderInfo.OrderEntity;
import interest.fanli.ui.OrderDetailsActivity;
import interest.fanli.view.ItemListView;

import java.util.List;

public class CustomerAdapter extends AdapterImpl<OrderEntity> {
	
	/**
	 * This fragment receives every confirm tap, so it must not be null.
	 */
	CustomerFragment fragment;
	
	public CustomerAdapter(List<OrderEntity> list, Context context, CustomerFragment fragment) {
		super(list, context);
		this.fragment = fragment;
	}

	@Override
	public int getViewId(int position) {
		return R.layout.adapter_customer;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, final int index) {
		// The tag is cast straight to ViewHolder, so it must be the object that getHold created.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.order_code.setText(list.get(index).getOrder_sn());
		holder.total.setText("¥" + list.get(index).getOrder_amount());
		holder.confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is final so that the listener can capture it. It is the row's position in
				// list at the time the row was bound.
				fragment.confirmReceiptMemberOrder(index);
			}
		});
		// Each bind builds a new UnChildAdapter over this order's goods and replaces both
		// listeners.
		holder.childListView.setAdapter(new UnChildAdapter(list.get(index).getOrder_goods(), context));
		holder.childListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				// The tapped goods position is ignored. The "order_id" extra always carries the id
				// of the enclosing order.
				intent.putExtra("order_id", list.get(index).getOrder_id());
				context.startActivity(intent);
			}
		});
	}
	
	public class ViewHolder {
		private TextView order_code,confirmBtn, total;
		private ItemListView childListView;
	}

}
