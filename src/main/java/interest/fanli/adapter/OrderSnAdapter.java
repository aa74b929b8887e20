/*
 * Shows each order's number in an item_transfer row, with an item count and total price computed
 * from its goods rather than read from the order.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.Order;

import java.math.BigDecimal;
import java.util.List;

public class OrderSnAdapter extends AdapterImpl<Order.MyOrderInfo> {
    public OrderSnAdapter(List<Order.MyOrderInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.item_transfer;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View convertView, int position) {
        ViewHold hold = (ViewHold) convertView.getTag();
        Order.MyOrderInfo order=list.get(position);
        // A null order sets nothing, so a recycled row keeps its earlier values.
        if (order != null) {
            hold.tv_order_sn.setText(order.getOrder_sn());
            int num=0;
            double price=0;
                // Quantity and price must be numeric text or parsing throws. E.g. 2 × "10.5" plus
                // 1 × "4" gives "共3件商品" and "¥25.00"; an empty goods list gives 0 and "¥0.00".
                for (int i=0;i<order.getOrder_goods().size();i++)
                {
                    num+=Integer.parseInt(order.getOrder_goods().get(i).getGoods_number());
                    double goodPrice=Double.parseDouble(order.getOrder_goods().get(i).getGoods_price());
                    // The quantity is parsed a second time here to weight the unit price.
                    price+=(Integer.parseInt(order.getOrder_goods().get(i).getGoods_number())*goodPrice);
                }
            hold.tv_goodsNum.setText("共" + num + "件商品");
            // BigDecimal takes the exact binary value of the double, which is then rounded half-up
            // to two places, so a sum of 25.0 prints "¥25.00".
            hold.tv_total.setText("¥" + new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
    }

    class ViewHold {
        TextView tv_order_sn,tv_goodsNum,tv_total;
    }
}
