/*
 * Lists delivery addresses for selection. Each row shows the consignee, the district and address,
 * the mobile number, and an icon that marks the selected address. Tapping an icon makes that
 * address the only selected one and redraws the list.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.AddressInfo;

import java.util.List;

/**
 * Description : 选择收货地址Adapter
 */
public class SelectAddrAdapter extends AdapterImpl<AddressInfo.Address> {
    public SelectAddrAdapter(List<AddressInfo.Address> list, Context context) {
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
    public void initView(View view, final int position) {
        ViewHolder hold = (ViewHolder) view.getTag();
        hold.tv_consignee.setText(list.get(position).getConsignee());
        // District and street address are joined with a single space.
        hold.tv_address.setText(list.get(position).getDistrict()+" "+list.get(position).getAddress());
        hold.tv_phone.setText(list.get(position).getMobile());
        // The icon is chosen by resource name at run time, from the address's isSelect flag.
        if(list.get(position).isSelect()){
            hold.iv_select.setImageResource(context.getResources().
                    getIdentifier("addr_select_n","mipmap",context.getPackageName()));
        }else{
            hold.iv_select.setImageResource(context.getResources().
                    getIdentifier("pay_unselect","mipmap",context.getPackageName()));
        }

        // Tapping makes this address the only selected one. With three addresses and position 1
        // tapped, the flags become false, true, false, and notifyDataSetChanged redraws every
        // icon.
        hold.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<list.size();i++){
                    if(position!=i){
                        list.get(i).setSelect(false);
                    }else{
                        list.get(position).setSelect(true);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder{
        private TextView tv_consignee;
        private TextView tv_address;
        private TextView tv_phone;
        private ImageView iv_select;
    }
}
