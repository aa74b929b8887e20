/*
 * Drives an expandable list grouped by month. monthList sets the groups and their order. The map,
 * keyed by those same month strings, holds each group's entries. Group headers show the month with
 * "月". Child rows show date, "ID:" plus consumer id, real name, distribution money, and a level
 * from depth. Views are inflated and cached by hand through tags. Every month in monthList must
 * have a map entry, or the child lookups throw.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.RecommendGoldInfo;

import java.util.List;
import java.util.Map;

public class RecommendGoldAdapter extends BaseExpandableListAdapter {

    /**
     * Keys must equal the strings in monthList, because every child lookup goes through
     * monthList.get(groupPosition).
     */
    private Map<String, List<RecommendGoldInfo.RecommendGoldEntity>> map;
    /**
     * Its size is the group count, and its order is the display order.
     */
    private List<String> monthList;
    private Context context;

    public RecommendGoldAdapter(Context context, Map<String, List<RecommendGoldInfo.RecommendGoldEntity>> map, List<String> monthList) {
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
        // Throws if the map has no list for this month.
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

    /**
     * Ids are positions; a child id is unique only within its own group.
     */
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Group rows are inflated once; the holder is stored as the tag and reused when the
            // view is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_month, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A month string "3" is shown as "3月".
        groupViewHolder.month.setText(monthList.get(groupPosition) + "月");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommen_gold_child, null);
            childViewHolder = new ChildViewHolder();

            childViewHolder.date = (TextView) convertView.findViewById(R.id.date);

            childViewHolder.name = (TextView) convertView.findViewById(R.id.name);

            childViewHolder.id = (TextView) convertView.findViewById(R.id.id);

            childViewHolder.golds = (TextView) convertView.findViewById(R.id.golds);

            childViewHolder.rank = (TextView) convertView.findViewById(R.id.rank);

            convertView.setTag(childViewHolder);
        }
        // Reads the holder back in both cases: a new view just had its tag set, and a recycled
        // view already has one.
        childViewHolder = (ChildViewHolder) convertView.getTag();
        childViewHolder.date.setText(map.get(monthList.get(groupPosition)).get(childPosition).getDate());
        childViewHolder.id.setText("ID:" + map.get(monthList.get(groupPosition)).get(childPosition).getConsumer_id());
        childViewHolder.name.setText(map.get(monthList.get(groupPosition)).get(childPosition).getRealname());

        // Concatenating with "" makes the money a String, so setText shows the value; an int would
        // be treated as a string resource id.
        childViewHolder.golds.setText(map.get(monthList.get(groupPosition)).get(childPosition).getDistribution_money() + "");
        // Depth 1 is shown as "一级"; any other depth, including 0, is shown as "二级".
        if (map.get(monthList.get(groupPosition)).get(childPosition).getDepth() == 1) {
            childViewHolder.rank.setText("一级");
        } else {
            childViewHolder.rank.setText("二级");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping one triggers no child click.
        return false;
    }

    public class GroupViewHolder {
        private TextView month;
    }

    public class ChildViewHolder {
        private TextView date, name, id, golds, rank;
    }
}
