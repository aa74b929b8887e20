/*
 * Binds each GoodInfo of an order to an adapter_unpay_child row that shows the name, attribute,
 * unit price, quantity and thumbnail. The order adapters in this package each create one of these
 * per order for the nested goods list.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.GoodInfo;

import java.util.List;

public class UnChildAdapter extends AdapterImpl<GoodInfo> {

    public UnChildAdapter(List<GoodInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_unpay_child;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int itemPosition) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.goods_name.setText(list.get(itemPosition).getGoods_name());
        // A null attribute is set to empty text, so a reused row drops the previous item's
        // attribute.
        if (list.get(itemPosition).getGoods_attr() == null) {
            holder.goods_attr.setText("");
        } else {
            holder.goods_attr.setText(list.get(itemPosition).getGoods_attr());
        }
        // A price of 12.5 shows as ¥12.5, and a quantity of 2 shows as X2.
        holder.goods_price.setText("\u00a5" + list.get(itemPosition).getGoods_price());
        holder.goods_num.setText("X" + list.get(itemPosition).getGoods_number());
        // The thumb path is appended to Constant.ImageUrl to form the image URL.
        baseActivity.getImageLoader().displayImage(Constant.ImageUrl+list.get(itemPosition).getGoods_thumb(),holder.goods_img);
    }

    public class ViewHolder {
        private TextView goods_name;
        private ImageView goods_img;
        private TextView goods_price;
        private TextView goods_num;
        private TextView goods_attr;
    }
}
