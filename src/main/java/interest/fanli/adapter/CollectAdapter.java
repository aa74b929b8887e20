/*
 * Binds favourited goods rows with name, price and a thumbnail loaded from Constant.ImageUrl plus
 * the item's thumb path. The cancel button hands removal of that row's position to
 * MyCollectActivity.delCollectGoods.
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
import interest.fanli.ui.MyCollectActivity;

import java.util.List;

public class CollectAdapter extends AdapterImpl<GoodInfo> {

    public CollectAdapter(List<GoodInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_collect;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
       ViewHolder holder = (ViewHolder) view.getTag();
        holder.goods_name.setText(list.get(position).getGoods_name());
        holder.goods_price.setText(list.get(position).getShop_price());

        // The URL is plain concatenation, so getGoods_thumb must return a path relative to
        // Constant.ImageUrl.
        baseActivity.getImageLoader().displayImage(
                Constant.ImageUrl + list.get(position).getGoods_thumb(),
                holder.goods_img);
        // The listener captures this bind's position. baseActivity must be a MyCollectActivity, or
        // the click throws ClassCastException.
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((MyCollectActivity) baseActivity).delCollectGoods(position);

            }
        });

    }

    public class ViewHolder {
        private ImageView goods_img;
        private TextView goods_name;
        private TextView goods_price;
        private View cancelBtn;
    }

}
