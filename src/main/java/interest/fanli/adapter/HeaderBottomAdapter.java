/*
 * Base RecyclerView adapter that orders positions as header rows, then one row per list item, then
 * bottom rows. Subclasses supply the two counts, the view holders and the binding. getItemViewType
 * maps a position to one of three types using the counts, onCreateViewHolder calls the matching
 * abstract factory, and onBindViewHolder passes every position to initView. A scroll listener
 * added in the constructor calls the loading listener on each scroll event while at least one
 * bottom row exists.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

public abstract class HeaderBottomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the content items. Positions passed to initView include the headers, so the content
     * index is position minus getHeaderCount.
     */
    protected List<T> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HeaderBottomAdapter(Context context, List<T> list, RecyclerView recyclerView) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
        // The scroll listener is registered once here, and nothing in this class removes it. The
        // RecyclerView passed in must not be null.
        setScrollListener(recyclerView);
    }

    public abstract int getHeaderCount();

    public abstract int getBottomCount();

    /**
     * The content row count is the list size, so the list must not be null.
     */
    public int getContentItemCount() {
        return list.size();
    }

    /**
     * 根据position 判断是否是headerView
     * position < getHeaderCount();
     */
    public boolean isHeaderView(int position) {
        return getHeaderCount() != 0
                && position < getHeaderCount();
    }

    /**
     * 根绝position 判断是否是的bottomView
     * position >= 头部view的数量 + 内容区域的集合的数量;
     */
    public boolean isBottomView(int position) {
        return getBottomCount() != 0 &&
                position >= (getHeaderCount() + getContentItemCount());
    }

    //item的类型  3种类型  0 头部  1 内容 2 尾部
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * Example: with 1 header, 3 items and 1 bottom row, position 0 is the header, 1 to 3 are
     * content and 4 is the bottom, and getItemCount returns 5.
     */
    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentItemCount();
        if (isHeaderView(position)) {
            return ITEM_TYPE_HEADER;
        } else if (isBottomView(position)) {
            return ITEM_TYPE_BOTTOM;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * 创建  ViewHolder，我们需要根据不同的type生成不同的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces these three types, so the final null branch is not reached
        // for this adapter's own positions.
        if (viewType == ITEM_TYPE_HEADER) {
            return getHeaderHole();
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return getItemHole();
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return getBottomHole();
        } else {
            return null;
        }
    }

    /**
     * The factories receive neither the parent nor the type, so subclasses build their views
     * without the RecyclerView as the inflation parent.
     */
    public abstract RecyclerView.ViewHolder getHeaderHole();

    public abstract RecyclerView.ViewHolder getBottomHole();

    public abstract RecyclerView.ViewHolder getItemHole();

    /**
     * This class never calls the listener itself. Subclasses fetch it through the getter to fire
     * it on taps.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initView(holder, position);
    }

    public abstract void initView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentItemCount() + getBottomCount();
    }

    private void setScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled runs many times during a single gesture, so loading() is called
                // repeatedly and must tolerate repeated calls.
                if (getBottomCount() != 0 && getmOnLoadingListener() != null)
                    getmOnLoadingListener().loading();
            }
        });
    }

    /**
     * Passes the holder and root view, together with this adapter's context, to AdapterImpl's
     * static helper. The declared reflection exceptions propagate to the caller.
     */
    public void getViewFromLayout(Object hold, View root) throws IllegalAccessException,
            IllegalArgumentException {
        AdapterImpl.getViewFromLayout(mContext, hold, root);
    }

    /**
     * Read on every scroll event. Returning null turns the loading callback off.
     */
    public abstract OnLoadingListener getmOnLoadingListener();

    public interface OnLoadingListener {
        void loading();
    }
}
