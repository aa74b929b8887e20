/*
 * Shows a list of GirlModel rows in a RecyclerView below a single header row, by overriding the
 * HeaderFooterAdapter hooks that supply holders and row counts. The adapter does not fill the
 * header's text views itself. initView passes the header holder to a SetHeaderHolderData callback
 * that the owner sets. Item rows show an image resource and a name. Taps are reported through
 * OnItemClickListener as an index into the list rather than an adapter position. There is no
 * footer and no loading listener.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.ui.MyWalletActivity;

import java.util.List;

public class WalletAdpater extends HeaderFooterAdapter<MyWalletActivity.GirlModel> {

    private Context mContext;

    public WalletAdpater(Context context, List<MyWalletActivity.GirlModel> list, RecyclerView rv) {
        super(context, list, rv);
        mContext = context;
    }

    public OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void initView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = ((ItemHolder) holder);
            // Adapter position 0 is the header (getHeaderCount returns 1), so each item position
            // is shifted down by one to get its list index; position 3 reads list.get(2).
            MyWalletActivity.GirlModel model = list.get(position - 1);
            if (model != null) {
                itemHolder.mImageView.setImageResource(model.getImg());
                itemHolder.mTextView.setText(model.getName());

            }

            // A new click listener is attached on every bind and captures this bind's position.
            // mOnItemClickListener is read at click time, so a listener set after binding is still
            // used.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position - 1);
                }
            });
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder=(HeaderHolder)holder;
            // The header is filled only if setHeaderInterface has been called; otherwise it keeps
            // whatever the header_wallet layout shows.
            if(headerInterface!=null) {
                headerInterface.getView(headerHolder);
            }


        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderHole(ViewGroup parent) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_wallet, parent, false);
        return new HeaderHolder(headerView);

    }

    @Override
    public RecyclerView.ViewHolder getBottomHole(ViewGroup parent) {
        // No footer holder is built here, and getBottomCount reports zero footer rows to match.
        return null;

    }

    @Override
    public RecyclerView.ViewHolder getItemHole(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_grilmodel, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public int getHeaderCount() {
        // This single header row is the reason initView subtracts 1 from positions, both for
        // reading the list and for click callbacks.
        return 1;

    }

    @Override
    public int getBottomCount() {
        return 0;
    }

    @Override
    public HeaderFooterAdapter.OnLoadingListener getmOnLoadingListener() {
        return null;
    }

    /**
     * The owner sets this through setHeaderInterface, and initView reads it on each header bind.
     */
    public SetHeaderHolderData headerInterface;

    public void setHeaderInterface(SetHeaderHolderData headerInterface) {
        this.headerInterface=headerInterface;
    }

    /**
     * The two text views are public so a SetHeaderHolderData callback outside this class can set
     * the money amounts.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
            public TextView tv_money;
            public TextView tv_recommmendMoney;
        public HeaderHolder(View itemView) {
            super(itemView);
           tv_money=(TextView)itemView.findViewById(R.id.tv_money);
            tv_recommmendMoney=(TextView)itemView.findViewById(R.id.tv_recommmendMoney);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView mImageView;
        public ItemHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.name);
            mImageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Called with the bound header holder so the owner can write current values into its text
     * views.
     */
    public interface SetHeaderHolderData{
        void getView(HeaderHolder holder);
    }

    /**
     * The position passed on is already a list index, with the header row excluded.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
