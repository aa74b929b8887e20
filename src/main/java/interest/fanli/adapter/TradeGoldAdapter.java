/*
 * Backs a two-level expandable list of gold trade records. Each group is one month key taken from
 * monthList, and its children are the TradeGoldEntity list stored under that key in map. Group
 * rows show the key with 月 appended. Child rows show the date, a name, an id and the coin amount,
 * and type decides whether name and id come from the get side or the give side of a record. Both
 * row kinds reuse recycled views through holder objects kept in the view tag.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.TradeGoldInfo;

import java.util.List;
import java.util.Map;

/******************************************************
 * 二级列表形式的展示数据适配器
 ******************************************************/

public class TradeGoldAdapter extends BaseExpandableListAdapter {
    /**
     * Children per month, keyed by the month string. Each key in monthList must have a list here,
     * because the child count and child rows call map.get without a check.
     */
    private Map<String, List<TradeGoldInfo.TradeGoldEntity>> map;
    /**
     * Sets the group order and count: group position n resolves to monthList.get(n), which is then
     * the key into map.
     */
    private List<String> monthList;
    private Context context;
    /**
     * A value of 1 fills name and id from the get fields, and 2 fills them from the give fields.
     */
    private int type;


    public TradeGoldAdapter(Context context, Map<String, List<TradeGoldInfo.TradeGoldEntity>> map,
                            List<String> monthList, int type) {
        this.type = type;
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
        // Ids are raw positions, so child ids restart at 0 in every month and are unique only
        // within one group.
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

        // Only a new row is inflated and has its TextView cached in a holder; a recycled
        // convertView already carries that holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_group_month, null);
            groupViewHolder = new GroupViewHolder();

            groupViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // A key of "3" shows as "3月".
        groupViewHolder.month.setText(monthList.get(groupPosition) + "月");


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_gold_child, null);
            ChildViewHolder childViewHolder = new ChildViewHolder();

            childViewHolder.date = (TextView) convertView.findViewById(R.id.date);
            childViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            childViewHolder.id = (TextView) convertView.findViewById(R.id.id);
            childViewHolder.golds = (TextView) convertView.findViewById(R.id.golds);

            convertView.setTag(childViewHolder);
        }

        // This works for both paths, since a freshly inflated row got its holder tag just above.
        ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();

        childViewHolder.date.setText(map.get(monthList.get(groupPosition)).get(childPosition).getDate());

        // Any type other than 1 or 2 leaves the name and id views with whatever text the row held
        // before.
        if (type == 1) {
            childViewHolder.name.setText("" + map.get(monthList.get(groupPosition)).
                    get(childPosition).getGet_name());
            childViewHolder.id.setText(map.get(monthList.get(groupPosition)).
                    get(childPosition).getGet_id());
        } else if (type == 2) {
            childViewHolder.name.setText("" + map.get(monthList.get(groupPosition)).
                    get(childPosition).getGive_name());
            childViewHolder.id.setText(map.get(monthList.get(groupPosition)).
                    get(childPosition).getGive_id());
        }
        childViewHolder.golds.setText("" + map.get(monthList.get(groupPosition)).get(childPosition).getCoin());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Child rows report as not selectable, so the list raises no child click for them.
        return false;
    }

    public class GroupViewHolder {
        private TextView month;
    }

    public class ChildViewHolder {
        private TextView date;
        private TextView name;
        private TextView id;
        private TextView golds;
    }


}
