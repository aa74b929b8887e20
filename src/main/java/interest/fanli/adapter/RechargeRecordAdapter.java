/*
 * Shows one row per recharge record: its trade number, pay time and total paid, each as received.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.RechargeRecordInfo;

import java.util.List;

public class RechargeRecordAdapter extends AdapterImpl<RechargeRecordInfo.RechargeRecord> {

    public RechargeRecordAdapter(List<RechargeRecordInfo.RechargeRecord> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_recharge_list;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View convertView, int position) {
         // There is no null check, so every entry in the list must be non-null.
         ViewHolder holder = (ViewHolder) convertView.getTag();

         holder.out_trade_no.setText(list.get(position).getOut_trade_no());

        holder.pay_time.setText(list.get(position).getPay_time());
        holder.total_paid.setText(list.get(position).getTotal_paid());
    }

    public class ViewHolder {
         private TextView out_trade_no,pay_time,total_paid;
    }
}
