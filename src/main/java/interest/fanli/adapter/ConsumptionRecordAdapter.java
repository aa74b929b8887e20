/*
 * Binds consumption records to item_consumption_record rows. Each row shows the date, last
 * business money, today's total stars and total coin consumed, taken straight from the record's
 * getters.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.Record;

import java.util.List;

public class ConsumptionRecordAdapter extends AdapterImpl<Record.RecordInfo> {
    public ConsumptionRecordAdapter(List<Record.RecordInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_consumption_record;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        Record.RecordInfo recordInfo = list.get(position);
        // A null record sets nothing, so the row's views keep whatever text they already held.
        if (recordInfo != null) {
            hold.date_tv.setText(recordInfo.getTime());
            hold.money_tv.setText(recordInfo.getShop_last_business_money());
            hold.star_tv.setText(recordInfo.getShop_today_total_stars());
            hold.gold_tv.setText(recordInfo.getTotal_consume_coin());
        }
    }

    class ViewHold {
        TextView date_tv;
        TextView money_tv;
        TextView star_tv;
        TextView gold_tv;
    }
}
