/*
 * Backs a two-level expandable list of coin transfer records. Each group is one month key from
 * monthList, and its children are the TransformCoinRecord list stored under that key in map. Group
 * rows show the key with 月 appended, and child rows show the trade number, time and coin amount.
 * Both row kinds reuse recycled views through holder objects stored in the view tag.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.TransformCoinRecordInfo;

import java.util.List;
import java.util.Map;

/******************************************************
 * 二级列表形式的展示数据适配器
 ******************************************************/

public class TransformCoinRecordAdapter extends BaseExpandableListAdapter {
    /**
     * Records per month, keyed by the month string. Each key in monthList needs an entry here,
     * since the counts and rows read map.get without a check.
     */
    private Map<String, List<TransformCoinRecordInfo.TransformCoinRecord>> map;
    /**
     * Group position n resolves to monthList.get(n), which then keys into map.
     */
    private List<String> monthList;
    private Context context;


    public TransformCoinRecordAdapter(Context context, Map<String, List<TransformCoinRecordInfo.TransformCoinRecord>> map,
                                      List<String> monthList) {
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
        // Child ids are positions within one month, so the same id repeats across groups.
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

        // The layout is inflated and the TextView looked up only for a new row; a recycled row
        // brings its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_group_month, null);
            groupViewHolder = new GroupViewHolder();

            groupViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // A key of "11" shows as "11月".
        groupViewHolder.month.setText(monthList.get(groupPosition) + "月");


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_transform_coin_recored, null);
            ChildViewHolder childViewHolder = new ChildViewHolder();

            childViewHolder.trade_num = (TextView) convertView.findViewById(R.id.trade_num);
            childViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            childViewHolder.coin = (TextView) convertView.findViewById(R.id.coin);

            convertView.setTag(childViewHolder);
        }

        // This is read for both paths, because a freshly inflated row was tagged just above.
        ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();

        // The "" prefix sets each field through its string form, so a numeric value shows as its
        // decimal text and is never taken as a resource id.
        childViewHolder.trade_num.setText("" + map.get(monthList.get(groupPosition)).get(childPosition).getTrade_num());
        childViewHolder.time.setText("" + map.get(monthList.get(groupPosition)).get(childPosition).getTime());
        childViewHolder.coin.setText("" + map.get(monthList.get(groupPosition)).get(childPosition).getCoin());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Children are not selectable, so no child click is delivered.
        return false;
    }

    public class GroupViewHolder {
        private TextView month;
    }

    public class ChildViewHolder {
        private TextView trade_num;
        private TextView time;
        private TextView coin;
    }


}
