/*
 * Binds each address to a row with the consignee, the district plus street address, the phone and
 * a default marker. Tapping the marker makes that address the only default. The tap casts the
 * adapter's activity to MyAddressActivity and tells it which position became the default, so the
 * adapter must be used inside that activity.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.AddressInfo;
import interest.fanli.ui.MyAddressActivity;

import java.util.List;

public class MyAddrAdapter extends AdapterImpl<AddressInfo.Address> {
    public MyAddrAdapter(List<AddressInfo.Address> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_address;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_consignee.setText(list.get(position).getConsignee());
        // District and address are joined with no separator between them.
        holder.tv_address.setText(list.get(position).getDistrict() +
                list.get(position).getAddress());
        holder.tv_phone.setText(list.get(position).getMobile());
        // An is_default of "1" shows the selected icon and "0" the unselected one. Any other value
        // leaves whatever image the reused row had, and a null value throws at equals.
        if (list.get(position).getIs_default().equals("1")) {
            holder.iv_select.setImageResource(context.getResources().getIdentifier("addr_select_n",
                    "mipmap", context.getPackageName()));
        } else if (list.get(position).getIs_default().equals("0")) {
            holder.iv_select.setImageResource(context.getResources().getIdentifier("pay_unselect",
                    "mipmap", context.getPackageName()));
        }
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every other address to "0" and this one to "1", so exactly one address is
                // marked default locally. notifyDataSetChanged then rebinds every row so all the
                // markers update.
                for (int i = 0; i < list.size(); i++) {
                    if (position != i) {
                        list.get(i).setIs_default("0");
                    } else {
                        list.get(position).setIs_default("1");
                    }
                }
                ((MyAddressActivity) baseActivity).setDefaultAddress(position);
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder {
        private TextView tv_consignee;
        private TextView tv_address;
        private TextView tv_phone;
        private ImageView iv_select;
    }
}
