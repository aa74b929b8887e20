/*
 * Lists records with their trade number, one date and the cash amount, choosing which date to show
 * from the record's status.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.ProposedInfo;

import java.util.List;

public class ProposedFinishAdapter extends AdapterImpl<ProposedInfo.ProposedEntity> {

    public ProposedFinishAdapter(List<ProposedInfo.ProposedEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_proposed;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View convertView, int position) {
         ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.nameId.setText(list.get(position).getTrade_num());
        // Status "2" or "4" shows cash_time and any other status shows add_time; status must not
        // be null or equals throws.
        if(list.get(position).getStatus().equals("2")||list.get(position).getStatus().equals("4")) {
            holder.date.setText(list.get(position).getCash_time());
        }
        else
        {
            holder.date.setText(list.get(position).getAdd_time());
        }

        // Cash is shown exactly as the text it arrives as.
        holder.costCash.setText(list.get(position).getCash());

    }

    public class ViewHolder {
       private TextView nameId,date,costCash;
    }
}
