/*
 * Feeds goods into a RecyclerView through HeaderBottomAdapter, with no header and an optional
 * footer. Item rows show the name, the price with "¥" and a thumbnail whose height is half the
 * screen width. Tapping an item opens GoodDetailsActivity with the goods' rid and gid. Binding the
 * footer calls the loading listener, which lets the caller fetch more goods. getBottomCount
 * reports 0 until setmBottomCount is called. The context must be a BaseActivity, because rows use
 * its image loader and its startActivity.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.GoodInfo;
import interest.fanli.ui.GoodDetailsActivity;

import java.util.List;

public class GoodAdapter extends HeaderBottomAdapter<GoodInfo> {
    private Context context;
    private HeaderBottomAdapter.OnLoadingListener mOnLoadingListener;
    /**
     * This is the footer row count reported to the base class, and it starts at 0.
     */
    private int mBottomCount ;


    /**
     * The context is kept for inflating rows and is later cast to BaseActivity.
     */
    public GoodAdapter(Context context, List<GoodInfo> list, RecyclerView recyclerView){
        super(context,list,recyclerView);
        this.context=context;

    }



    public void setmOnLoadingListener(HeaderBottomAdapter.OnLoadingListener mOnLoadingListener) {
        this.mOnLoadingListener = mOnLoadingListener;
    }

    @Override
    public void initView(RecyclerView.ViewHolder holder, int position) {

        // The holder's class decides the kind of row: goods items are filled from list, and footer
        // rows trigger loading.
        if (holder instanceof MyViewHolder) {
            MyViewHolder hold = (MyViewHolder) holder;
            GoodInfo good = list.get(position);
            if (good != null) {
                hold.setData(good);

            }
        } else if (holder instanceof BottomViewHolder) {
            //mOnLoadingListener回调
            if(mOnLoadingListener!=null){
                // If no listener is set, the footer is bound without any callback.
                mOnLoadingListener.loading();
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderHole() {
        // No header holder is supplied, which matches getHeaderCount returning 0.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getBottomHole() {

        // The view is inflated without a parent, so the params set next give it full width and
        // wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.footer_view,null);
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewLp);
        return new BottomViewHolder(view);

    }

    @Override
    public RecyclerView.ViewHolder getItemHole() {
        // Item rows get the same full-width, wrap-height params as the footer.
        View view = LayoutInflater.from(context).inflate(R.layout.item_good,null);
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewLp);
        return new MyViewHolder(view);
    }

    @Override
    public int getHeaderCount() {
        return 0;

    }

    @Override
    public int getBottomCount() {
        return mBottomCount;

    }

    public int getmBottomCount() {
        return mBottomCount;
    }

    public void setmBottomCount(int mBottomCount) {
        this.mBottomCount = mBottomCount;
    }

    @Override
    public HeaderBottomAdapter.OnLoadingListener getmOnLoadingListener() {
        return mOnLoadingListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView bg_iv;
        TextView name_tv;
        TextView price_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                // Fields are bound through getViewFromLayout. An IllegalAccessException is only
                // printed, and construction carries on.
                getViewFromLayout(this,itemView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public void setData(final GoodInfo data) {
            name_tv.setText(data.getGoods_name());
            price_tv.setText("¥" + data.getShop_price());

            // Example: a screen 1080 px wide gives an image 540 px tall. The width is also logged
            // under the tag "info".
            int nPx = context.getResources().getDisplayMetrics().widthPixels;
            Log.e("info",nPx+"*****");
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nPx/2);
            bg_iv.setLayoutParams(viewLp);
            ((BaseActivity) context).getImageLoader().displayImage(Constant.ImageUrl+data.getGoods_thumb(), bg_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,GoodDetailsActivity.class);
                    // The details screen receives both "rid" and "gid" as extras from the tapped
                    // goods.
                    intent.putExtra("rid", data.getRid());
                    intent.putExtra("gid", data.getGoods_id());
                    ((BaseActivity) context).startActivity(intent);
                }
            });
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

}
