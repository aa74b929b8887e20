/*
 * Feeds an expandable list of star details grouped by month. Groups are the entries of monthList.
 * The children of each group are the list that map holds under that month's string. Each group row
 * shows the month followed by 月. Each child row fills eight views from one entry: dates, spending,
 * stars, reward money, manage fee and completed stars, plus an icon whose visibility comes from
 * the completion flag. Both views reuse convertView and keep their holder in its tag.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.StartsDetailsInfo;

import java.util.List;
import java.util.Map;

/**
 * Description : 星级明细Adapter
 **/
public class StartsDetailsAdapter extends BaseExpandableListAdapter {

    /**
     * Child rows per month, keyed by the same strings as monthList. Every month in monthList needs
     * an entry here, because child counts and rows are read from it without a null check.
     */
    private Map<String, List<StartsDetailsInfo.StartsDetailsEntity>> map;
    /**
     * Group order: group position n shows monthList.get(n).
     */
    private List<String> monthList;
    private Context context;

    public StartsDetailsAdapter(Context context,
                                Map<String, List<StartsDetailsInfo.StartsDetailsEntity>> map,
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
        return childPosition;
    }

    /**
     * Ids are positions, so group 2 has id 2 and its first child has id 0; child ids repeat across
     * groups.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout parameters are not applied
            // from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expandablelistview_group, null);
            gViewHolder = new GroupViewHolder();
            gViewHolder.month = (TextView) convertView.findViewById(R.id.group_month);
            convertView.setTag(gViewHolder);
        } else {
            gViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The label is the month key's text followed by 月.
        gViewHolder.month.setText(monthList.get(groupPosition)+"月");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A holder is built only for new views. Recycled views keep theirs in the tag, which is
        // read back below in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expandablelistview_child, null);
            ChildViewHolder childViewHolder = new ChildViewHolder();
            childViewHolder.child_cost_date = (TextView) convertView
                    .findViewById(R.id.child_cost_date);
            childViewHolder.child_cost = (TextView) convertView
                    .findViewById(R.id.child_cost);
            childViewHolder.child_production = (TextView) convertView
                    .findViewById(R.id.child_production);
            childViewHolder.child_starts = (TextView) convertView
                    .findViewById(R.id.child_starts);
            childViewHolder.child_finishGold = (TextView) convertView.findViewById(R.id.child_finishGold);
            childViewHolder.child_mangeCost = (TextView) convertView.findViewById(R.id.child_mangeCost);
            childViewHolder.child_isfinish = (ImageView) convertView.findViewById(R.id.child_isfinish);
            childViewHolder.child_finish_Gold = (TextView) convertView.findViewById(R.id.child_finish_Gold);
            convertView.setTag(childViewHolder);
        }
        ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();

        childViewHolder.child_cost_date.setText(map.get(monthList.get(groupPosition)).get(childPosition).getConsume_date());      //支出日期
        // Concatenating with "" turns each getter's value into a String, so setText never receives
        // a number that it would treat as a resource id.
        childViewHolder.child_cost.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getConsume_money());            //支出
        childViewHolder.child_production.setText(map.get(monthList.get(groupPosition)).get(childPosition).getStars_date());//收入日期
        childViewHolder.child_starts.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getToday_stars());            //收入

        childViewHolder.child_finish_Gold.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getReward_money());//完成星级奖励金额
        // The manage fee falls back to "0.00" when it is null or the literal text "null", so
        // neither case shows the word null.
        if((map.get(monthList.get(groupPosition)).get(childPosition).getManage_fee()!=null)&&
                (!map.get(monthList.get(groupPosition)).get(childPosition).getManage_fee().equals("null"))){
            childViewHolder.child_mangeCost.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getManage_fee());//管理费
        }else{
            childViewHolder.child_mangeCost.setText("0.00");//管理费
        }

        // The finishGold view shows completed stars, while finish_Gold above shows the reward
        // money.
        childViewHolder.child_finishGold.setText(""+map.get(monthList.get(groupPosition)).get(childPosition).getComplete_stars());


        String is_complete = map.get(monthList.get(groupPosition)).get(childPosition).getIs_complete();
        // "1" shows the completed icon and "0" hides it. Null or any other value leaves whatever
        // visibility the recycled view already had.
        if(is_complete!=null){
            if(is_complete.equals("1")){
                childViewHolder.child_isfinish.setVisibility(View.VISIBLE);
            }else if(is_complete.equals("0")){
                childViewHolder.child_isfinish.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public class GroupViewHolder {
        private TextView month;
    }

    public class ChildViewHolder {
        private TextView child_cost_date;
        private TextView child_cost;
        private TextView child_production;
        private TextView child_starts;
        private TextView child_finishGold;//已完成星级
        private TextView child_mangeCost ;//管理费
        private ImageView child_isfinish;
        private TextView child_finish_Gold;//完成星级奖励金额
    }

}
