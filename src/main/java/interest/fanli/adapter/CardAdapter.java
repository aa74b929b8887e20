/*
 * RecyclerView adapter for a bank-card list built on HeaderFooterAdapter, with no header and one
 * footer inflated from footer_add_card. Each item row shows a card's name, number and a type label
 * derived from its status.
 */
package interest.fanli.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.BankCardInfo;

import java.util.List;

public class CardAdapter extends HeaderFooterAdapter<BankCardInfo.BankCardEntity> {
    private Activity mContext;

    public CardAdapter(Activity context, List<BankCardInfo.BankCardEntity> list,
                       RecyclerView mRecyclerView) {
        super(context, list, mRecyclerView);
        mContext = context;
    }

    @Override
    public void initView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder hold = (MyViewHolder) holder;
            // Maps the adapter position to a list index; with getHeaderCount() returning 0 the two
            // are equal.
            BankCardInfo.BankCardEntity entity = list.get(position - getHeaderCount());
            if (entity != null) {
                hold.card_name.setText(entity.getCard_name());
                hold.card_code.setText(entity.getCard_num());
                // Status "0" shows the savings-card label and "1" the credit-card label; any other
                // status leaves the text unchanged, so a recycled holder keeps its old label. A
                // null status throws NullPointerException.
                if (entity.getStatus().equals("0")) {
                    hold.card_type.setText("储蓄卡");
                } else if (entity.getStatus().equals("1")) {
                    hold.card_type.setText("信用卡");
                }
            }
        }
    }

    /**
     * No header holder is built, matching a header count of 0.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderHole(ViewGroup paren) {
        return null;
    }

    /**
     * The footer row is inflated from footer_add_card into a BottomHolder.
     */
    @Override
    public RecyclerView.ViewHolder getBottomHole(ViewGroup paren) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.footer_add_card, paren,
                false);
        return new BottomHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemHole(ViewGroup paren) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_mycard, paren,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    /**
     * Exactly one footer row follows the card items.
     */
    @Override
    public int getBottomCount() {
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView card_code;
        TextView card_name;
        TextView card_type;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_name = (TextView) itemView.findViewById(R.id.cardName);
            card_type = (TextView) itemView.findViewById(R.id.cardType);
            card_code = (TextView) itemView.findViewById(R.id.cardCode);
        }

    }

    class BottomHolder extends RecyclerView.ViewHolder {
        public BottomHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Returns no loading listener.
     */
    @Override
    public HeaderFooterAdapter.OnLoadingListener getmOnLoadingListener() {
        return null;
    }

}
