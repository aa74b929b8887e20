/*
 * Lists referred members, each with a 1-based row number, username, member id, real name, phone
 * and join time.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.RecommendInfo;

import java.util.List;

public class RecommendListAdapter extends AdapterImpl<RecommendInfo.RecommendEntity> {

    public RecommendListAdapter(List<RecommendInfo.RecommendEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_recommend_list;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The int addition happens before the string join, so position 0 shows "1", not "01".
        holder.index.setText(position + 1 + "");
        holder.nickname.setText(list.get(position).getUsername());
        // The member id is passed straight to setText, which shows it as text only because it is
        // not an int resource id.
        holder.id.setText(list.get(position).getMember_id());
        holder.name.setText(list.get(position).getRealname());
        holder.phone.setText(list.get(position).getPhone());
        holder.date.setText(list.get(position).getAdd_time());
    }

    public class ViewHolder {
        private TextView date, id, index, name, nickname, phone;
    }
}
