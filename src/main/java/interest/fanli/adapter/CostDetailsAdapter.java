/*
 * Shows cost records in an expandable list grouped by month. monthList fixes the order and number
 * of month headers, and map holds each month's records under the same month string. Header rows
 * show the month with "月" appended, and child rows show one record's order number, confirm time
 * and amount. Both kinds of row reuse convertView through a holder kept in its tag. Every string
 * in monthList must be a key of map, because the lookups call size() or get() directly on what
 * map.get returns.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.CostDetailsInfo.CostDetailsEntity;

import java.util.List;
import java.util.Map;

public class CostDetailsAdapter extends BaseExpandableListAdapter{
	private Map<String,List<CostDetailsEntity>> map;
	private List<String> monthList;
	private Context context;
	/**
	 * The caller's map and list are kept as given, and counts and rows are read from them again on
	 * every call.
	 */
	public CostDetailsAdapter(Context context,Map<String,List<CostDetailsEntity>> map,List<String> monthList){
		this.map = map;
		this.monthList = monthList;
		this.context = context;
	}
	@Override
	public int getGroupCount() {
		return monthList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's children are the records stored under that group's month key. A month missing
		// from map makes map.get return null, and this call then throws.
		return map.get(monthList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return monthList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return map.get(monthList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if(convertView == null){
			// The row is inflated without a parent. Its holder caches the month TextView so that
			// reused rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_month,null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Example: a month key of "3" is shown as "3月".
		groupViewHolder.month.setText(monthList.get(groupPosition)+"月");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if(convertView == null){
			// Child rows use their own layout, and the holder caches all three TextViews for
			// reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cost_details,null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
			childViewHolder.date = (TextView) convertView.findViewById(R.id.date);
			childViewHolder.cost = (TextView) convertView.findViewById(R.id.cost);
			convertView.setTag(childViewHolder);
		}
		childViewHolder = (ChildViewHolder) convertView.getTag();
		// Concatenating with "" turns each value into text whatever its type, so setText always
		// gets a String.
		childViewHolder.orderId.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getOrder_sn());
		childViewHolder.date.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getConfirm_time());
		childViewHolder.cost.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getOrder_amount());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means a tap on a record row does not select it.
		return false;
	}
	public class GroupViewHolder {
		private TextView month;
	}
	public class ChildViewHolder {
		private TextView orderId;
		private TextView date;
		private TextView cost;
	}
}
