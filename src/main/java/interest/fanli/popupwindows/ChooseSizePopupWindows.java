package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import interest.fanli.R;
import interest.fanli.adapter.ChooseSizeAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.GoodAttr;
import interest.fanli.model.GoodInfo;

/**
 * Attribute and quantity picker for a goods item, shown at the bottom of the anchor's window as
 * soon as it is built. One row per selectable attribute group (attr_type "1"); confirm hands the
 * chosen goods_attr_id of each row and the quantity to BuyInterface. Cart mode by default,
 * setBuy(true) switches the button to buy now.
 */
public class ChooseSizePopupWindows extends PopupWindow {
    private BuyInterface buyInterface;
    private ChooseSizeAdapter adapter;
    private List<List<GoodAttr>> attrList;
    private EditText num_et;
    private TextView confirm_tv;

    public ChooseSizePopupWindows(Context context, View anchor, GoodInfo goodInfo, BuyInterface buyInterface) {
        super(context);
        this.buyInterface = buyInterface;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_size, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);

        ImageLoader.getInstance().displayImage(Constant.ImageUrl + goodInfo.getGoods_thumb(),
                (ImageView) popupView.findViewById(R.id.goods_img));
        ((TextView) popupView.findViewById(R.id.price_tv)).setText("¥" + goodInfo.getShop_price());
        ((TextView) popupView.findViewById(R.id.stock_tv)).setText("库存" + goodInfo.getGoods_number() + "件");

        attrList = new ArrayList<>();
        for (List<GoodAttr> goodAttrList : goodInfo.getGoods_attribute().values()) {
            if (goodAttrList != null && goodAttrList.size() > 0 && goodAttrList.get(0).getAttr_type().equals("1")) {
                attrList.add(goodAttrList);
            }
        }
        adapter = new ChooseSizeAdapter(attrList, context);
        ((ListView) popupView.findViewById(R.id.size_lv)).setAdapter(adapter);

        num_et = (EditText) popupView.findViewById(R.id.num_et);
        num_et.setText("1");
        popupView.findViewById(R.id.minus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = getNum();
                if (num > 1) {
                    num_et.setText("" + (num - 1));
                }
            }
        });
        popupView.findViewById(R.id.plus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num_et.setText("" + (getNum() + 1));
            }
        });
        popupView.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm_tv = (TextView) popupView.findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyInterface != null) buyInterface.buy(getChooseSize(), getNum());
                dismiss();
            }
        });
        setBuy(false);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The adapter records only the rows the user touched or that it preselected; a row that kept
     * its selection from an earlier popup is filled in from its selected value here.
     */
    private String[] getChooseSize() {
        String[] sizes = adapter.getChooseSize();
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] == null) {
                for (GoodAttr goodAttr : attrList.get(i)) {
                    if (goodAttr.isSelect()) {
                        sizes[i] = goodAttr.getGoods_attr_id();
                    }
                }
            }
        }
        return sizes;
    }

    /**
     * Quantity from the field; an empty or zero field counts as 1.
     */
    private int getNum() {
        String text = num_et.getText().toString();
        int num = TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
        return num < 1 ? 1 : num;
    }

    /**
     * true: buy now; false: add to cart.
     */
    public void setBuy(boolean isBuy) {
        confirm_tv.setText(isBuy ? "立即购买" : "加入购物车");
    }

    public interface BuyInterface {
        void buy(String[] sizeList, int num);
    }
}
