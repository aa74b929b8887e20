/*
 * Wraps a data list in a RecyclerView adapter that can add a header row at position 0 and a footer
 * row at the end. Subclasses build and bind the item rows through MyOnCreateViewHolder and
 * MyOnBindViewHolder. getItemCount and getItemViewType decide which row is which.
 * onCreateViewHolder wraps the header and footer views in Holder. onBindViewHolder maps each
 * normal row back to a list index through getRealPosition, then passes that item to the subclass
 * and to the click listener. In grid and staggered layouts, the header and footer fill the whole
 * width.
 */
package interest.fanli.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.autolayout.utils.AutoUtils;
import com.privomex.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycleview适配器
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 三种view类型
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Backing data. It only grows, through setList, and every adapter position other than the
     * header and footer rows maps into it.
     */
    private List<T> mList = new ArrayList<T>();
    private View mHeaderView;
    /**
     * Callback for taps on normal rows. It receives the list index and the item bound at that
     * index.
     */
    public interface OnItemClickListener<T>{
        public void OnClick(int pos, T data);
    }

    /**
     * Raw-typed, so the item passed to OnClick arrives unchecked. When it is null,
     * onBindViewHolder sets no click listener.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    private View mFooterView;

    public void addFooterView(View mFooterView){
        this.mFooterView = mFooterView;
    }
    /**
     * Requires addFooterView to have been called first, because the stored footer view is used
     * directly. Hiding it only collapses the view; getItemCount still counts the footer row.
     */
    public void setHideFooter(){
        mFooterView.setVisibility(View.GONE);
    }
    public void setVisibleFooter(){
        mFooterView.setVisibility(View.VISIBLE);
    }
    public View getFooterView(){
        return mFooterView;
    }

    /**
     * 返回值
     * @return
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * Notifying an insert at 0 shifts the existing rows down by one, which matches the offset
     * getRealPosition removes.
     */
    public void addHeaderView(View headView) {
        mHeaderView = headView;
        notifyItemInserted(0);
    }

    /**
     * 追加数据
     *
     * @param list
     */
    public void setList(List<T> list) {
        // Appends rather than replaces: calling this twice with 10 items each leaves 20, and the
        // whole list is redrawn.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        if(position == 0 && mHeaderView != null) {//第一个位置是Header
            return TYPE_HEADER;
        }
        // The footer slot is the last row: with 3 items, 4 after a header at 0, else 3.
        if(position == getItemCount()-1)//最后一个位置是Footer
            return mFooterView != null ? TYPE_FOOTER : TYPE_NORMAL;
        else
            LogUtil.debugE("type_position",position+"");
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        if (mFooterView != null && viewType == TYPE_FOOTER) return new Holder(mFooterView);
        return MyOnCreateViewHolder(parent, viewType);
    }

    /**
     * Turns a holder's layout position into a list index by removing the header slot. Position 3
     * gives index 2 with a header, and 3 without one.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry their own ready-made views, so only normal rows are bound.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {

            final int pos = getRealPosition(holder);
            final T data = mList.get(pos);
            MyOnBindViewHolder(holder, pos,data);
            if (mListener != null) {
                // pos and data are captured at bind time, so a click reports the row as it was
                // when bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mListener.OnClick(pos, data);
                    }
                });
            }
            return;
        }
        return;
    }

    @Override
    public int getItemCount() {
        // Rows are the list plus one for a header and one for a footer: 5 items with both give 7.
        int count = 0;
        if(mHeaderView == null) {
            count = mList.size();
        } else {
            count = mList.size() + 1;
        }
        if(mFooterView != null) {//把FooterView也计算在内
            count += 1;
        }
        return count;
    }

    /**
     * Holds the stored header or footer view itself rather than an inflated copy, so later changes
     * to that view show in the row.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            if(itemView == mFooterView){
            }
        }

    }

    /**
     * 绑定适配器数据
     *
     * @param holder
     * @param position
     */
    public abstract void MyOnBindViewHolder(RecyclerView.ViewHolder holder,int position, T data);

    /**
     * 创建holder，在onCreateViewHolder中调用
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder MyOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts get a span lookup so the header and footer fill all columns. With a span
        // count of 3 they take 3, and every other row takes 1.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() :
                                    getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount():1;
                        }
                    });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered layout params are reused by recycled holders, so full span is set on or off
        // explicitly for every attach. The header and the footer span the full width.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if(holder.getItemViewType() == TYPE_HEADER){
                p.setFullSpan(true);//StaggeredGridLayoutManager独占一行
            } else if(holder.getItemViewType() == TYPE_FOOTER){//FooterView也占一行
                p.setFullSpan(true);
            } else{
                p.setFullSpan(false);
            }
        }
    }


}
