/*
 * Lists star records, one row per record, showing its time and its star rebate money.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Record;

import java.util.List;

/**
 * 星级记录
 */
public class StarRecordAdapter extends AdapterImpl<Record.RecordInfo> {
    public StarRecordAdapter(List<Record.RecordInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_star_record;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        // The holder is read from the row's tag, and both values are set as the getters return
        // them, with no formatting.
        ViewHold hold = (ViewHold) view.getTag();
        hold.date_tv.setText(list.get(position).getTime());
        hold.star_tv.setText(list.get(position).getStar_rebate_money());

    }

    class ViewHold {
        TextView date_tv;
        TextView star_tv;
    }
}
