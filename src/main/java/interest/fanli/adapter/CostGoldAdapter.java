/*
 * Shows gold and rebate records in an expandable list grouped by month, built the same way as the
 * cost details list. monthList gives the order of the headers, and map holds each month's records
 * under the same key. Header rows show the month with "月" appended, and child rows show one
 * record's date, member stars and rebate amount. Rows reuse convertView through holder objects
 * kept in the view tag. Each monthList entry must be a key of map, since the result of map.get is
 * used directly.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.CostGoldInfo.CostGoldEntity;

import java.util.List;
import java.util.Map;

public class CostGoldAdapter extends BaseExpandableListAdapter {
	private Map<String,List<CostGoldEntity>> map;
	private List<String> monthList;
	private Context context;
	/**
	 * The caller's map and list are kept as given, and counts and rows are read from them on every
	 * call.
	 */
	public CostGoldAdapter(Context context,Map<String,List<CostGoldEntity>> map,List<String> monthList){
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
		// The child count is the size of the list stored under this group's month string. A month
		// with no entry in map makes this call throw.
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
			// This header layout and its group_month id are shared with the cost details list.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_month,null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Example: a month key of "12" is shown as "12月".
		groupViewHolder.month.setText(monthList.get(groupPosition)+"月");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if(convertView == null){
			// The holder caches the date, stars and golds TextViews so that recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cost_gold_child,null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.date = (TextView) convertView.findViewById(R.id.date);
			childViewHolder.starts = (TextView) convertView.findViewById(R.id.starts);
			childViewHolder.golds = (TextView) convertView.findViewById(R.id.golds);
			convertView.setTag(childViewHolder);
		}
		childViewHolder = (ChildViewHolder) convertView.getTag();
		// All three values come from the same record, found first by the month key and then by
		// childPosition.
		childViewHolder.date.setText(map.get(monthList.get(groupPosition)).get(childPosition).getDate());
		childViewHolder.starts.setText(map.get(monthList.get(groupPosition)).get(childPosition).getMember_stars());
		childViewHolder.golds.setText(map.get(monthList.get(groupPosition)).get(childPosition).getRebate_money());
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
		private TextView date;
		private TextView starts;
		private TextView golds;
	}
}
