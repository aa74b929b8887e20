/*
 * Lists payment options, each with its icon, its name and a selected or unselected marker. Tapping
 * a row makes it the only selected option, copies that option's pay type into pay_type, and
 * redraws the list. Callers read the current choice through getPay_type.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.PaySelectEntity;

import java.util.List;

public class PayListAdapter extends AdapterImpl<PaySelectEntity> {

    /**
     * Holds 0 until a row is tapped or setPay_type is called; the entries' initial is_select flags
     * do not set it.
     */
    private int pay_type;

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public PayListAdapter(List<PaySelectEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_paylist;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View convertView, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //绑定图片资源
        holder.pay_img.setImageResource(list.get(position).getResource_img());
        holder.pay_name.setText(list.get(position).getPay_name());
        if (list.get(position).is_select()) {
            // The marker images are found by name at runtime; getIdentifier returns 0 if no mipmap
            // has that name.
            holder.iv_selector.setImageResource(context.getResources().getIdentifier("pay_select", "mipmap", context.getPackageName()));
        } else {
            holder.iv_selector.setImageResource(context.getResources().getIdentifier("pay_unselect", "mipmap", context.getPackageName()));
        }
        holder.ll_pay_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other entry, so exactly one is selected after a tap; with three
                // options, tapping index 1 leaves false, true, false.
                for (int i = 0; i < list.size(); i++) {
                    if (i != position) {
                        list.get(i).setIs_select(false);

                    } else {
                        list.get(i).setIs_select(true);
                        pay_type = list.get(i).getPay_type();
                    }

                }
                // Redraws all rows so the markers match the new flags.
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder {
        ImageView pay_img;
        TextView pay_name;
        ImageView iv_selector;
        View ll_pay_Layout;
    }
}
