/*
 * Binds bank cards to adapter_mycard rows, showing a masked number and the card name. Each row's
 * cancel view is hidden or shown by the isGone flag, and a tap on it reports the row position
 * through ClickCallBack.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import interest.fanli.R;
import interest.fanli.model.BankCardInfo;

import java.util.List;

public class BankCardAdapter extends AdapterImpl<BankCardInfo.BankCardEntity> {
    public ClickCallBack mCallBack;
    /**
     * Set once in the constructor; true hides the cancel view on every row.
     */
    boolean isGone;

    public BankCardAdapter(List<BankCardInfo.BankCardEntity> list, Context context,
                           boolean isGone) {
        super(list, context);
        this.isGone = isGone;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_mycard;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {

        ViewHolder holder = (ViewHolder) view.getTag();
        String card_num = list.get(position).getCard_num();
        // Only the last four characters are kept, e.g. "6222021234567890" becomes "**** **** ***
        // 7890"; four characters or fewer are shown unchanged. card_num must be non-null.
        if (card_num.length() > 4) {
            card_num = "**** **** *** "
                    + card_num.substring(card_num.length() - 4,
                    card_num.length());
        }
        holder.cardCode.setText(card_num);
        holder.cardName.setText(list.get(position).getCard_name());
        if (isGone) {
            holder.tv_cancle.setVisibility(View.GONE);
        } else {
            holder.tv_cancle.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind and captures this bind's position; mCallBack is
        // read at click time, so setCallBack may come after binding.
        holder.tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.Click(position);
                }

            }
        });

    }

    public class ViewHolder {
        private TextView cardCode;
        private TextView cardType;
        private TextView cardName;
        private TextView tv_cancle;
    }

    public interface ClickCallBack {
        public void Click(int p);
    }

    public void setCallBack(ClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
