/*
 * Binds each message entry to a row with its title, push time and content. The entry is read three
 * times per bind with no null check, so every position must hold a non-null entry.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.MsgEntity;

import java.util.List;

public class MsgAdapter extends AdapterImpl<MsgEntity.MsgInfo> {
    public MsgAdapter(List<MsgEntity.MsgInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_msg;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Each text is set as delivered, with no trimming or date formatting.
        holder.title.setText(list.get(position).getTitle());
        holder.date.setText(list.get(position).getPush_time());
        holder.msg.setText(list.get(position).getContent());
    }

    public class ViewHolder {
        private TextView title;
        private TextView date;
        private TextView msg;
    }
}
