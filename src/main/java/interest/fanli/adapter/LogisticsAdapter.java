/*
 * Binds each logistics detail to a timeline row with its datetime and remark. The first row gets
 * one icon and every later row gets another.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.LogisticsInfo;

import java.util.List;

public class LogisticsAdapter extends AdapterImpl<LogisticsInfo.Logistics.LogisticsDetails> {
    public LogisticsAdapter(List<LogisticsInfo.Logistics.LogisticsDetails> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_logistics_states;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The icon drawables are looked up by name at bind time. getIdentifier returns 0 for an
        // unknown name, so renaming either resource causes no build error.
        if (position == 0) {
            holder.image.setImageResource(context.getResources().getIdentifier("logistics_n",
                    "mipmap", context.getPackageName()));
        } else {
            holder.image.setImageResource(context.getResources().getIdentifier("logistics_u",
                    "mipmap", context.getPackageName()));
        }
        // The datetime goes into show_data and the remark into show_time, despite what the field
        // names suggest.
        holder.show_data.setText(list.get(position).getDatetime());
        holder.show_time.setText(list.get(position).getRemark());
    }

    public class ViewHolder {
        private TextView show_data;
        private TextView show_time;
        private ImageView image;
    }
}
