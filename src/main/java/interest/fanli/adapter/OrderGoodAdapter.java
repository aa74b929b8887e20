/*
 * Binds one order's goods into item_order rows: name, attributes, quantity with an "x" prefix,
 * price, and a thumbnail loaded by the activity's image loader.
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

public class OrderGoodAdapter extends AdapterImpl<GoodInfo> {
    public OrderGoodAdapter(List<GoodInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_order;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View convertView, int position) {
        ViewHold hold = (ViewHold) convertView.getTag();
        GoodInfo goodInfo=list.get(position);
        // A null entry sets nothing, so a recycled row keeps its earlier text and image.
        if (goodInfo != null) {
            hold.goods_name.setText(goodInfo.getGoods_name());
            hold.goods_attr.setText(goodInfo.getGoods_attr());
            // A goods_number of "2" is shown as "x2".
            hold.goods_num.setText("x"+goodInfo.getGoods_number());
            hold.goods_price.setText(goodInfo.getGoods_price());
            // The image URL is Constant.ImageUrl with goods_thumb appended directly, with no
            // separator added.
            baseActivity.getImageLoader().displayImage(Constant.ImageUrl + goodInfo.getGoods_thumb(), hold.goods_img);
        }
    }

    class ViewHold {
        ImageView goods_img;//商品图片
        TextView goods_name,goods_attr,goods_price,goods_num;
    }
}
