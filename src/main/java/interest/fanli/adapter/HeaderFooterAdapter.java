/*
 * Feeds a RecyclerView from a list framed by getHeaderCount() header rows and getBottomCount()
 * footer rows. Each position maps to one of three view types, and onCreateViewHolder hands that
 * type to the matching subclass factory. On a GridLayoutManager, headers and footers span the
 * whole row. A scroll listener added in the constructor calls the subclass's loading listener
 * whenever the view scrolls while a footer exists.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter laid out as header rows, then the list, then footer rows. Like
 * HeaderBottomAdapter, but the view holders are created with the parent ViewGroup.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These types are returned by getItemViewType and passed to onCreateViewHolder; the grid span
     * lookup treats only ITEM_TYPE_CONTENT as a single cell.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    protected List<T> list;

    /**
     * The listener is attached here, so each adapter built for the same RecyclerView adds one more
     * listener to it.
     */
    public HeaderFooterAdapter(Context context, List<T> list, RecyclerView recyclerView) {
        this.list = list;
        setScrollListener(recyclerView);
    }

    public abstract int getHeaderCount();

    public abstract int getBottomCount();

    /**
     * The list must not be null, since its size is read by getItemCount and isBottomView.
     */
    public int getContentItemCount() {
        return list.size();
    }

    public boolean isHeaderView(int position) {
        return getHeaderCount() != 0 && position < getHeaderCount();
    }

    public boolean isBottomView(int position) {
        // With 2 headers and 5 items, positions 7 and up are footers, position 1 is a header, and
        // positions 2 to 6 are content.
        return getBottomCount() != 0 && position >= (getHeaderCount() + getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return ITEM_TYPE_HEADER;
        } else if (isBottomView(position)) {
            return ITEM_TYPE_BOTTOM;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return getHeaderHole(parent);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return getBottomHole(parent);
        } else {
            return getItemHole(parent);
        }
    }

    public abstract RecyclerView.ViewHolder getHeaderHole(ViewGroup parent);

    public abstract RecyclerView.ViewHolder getBottomHole(ViewGroup parent);

    public abstract RecyclerView.ViewHolder getItemHole(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position counts headers too, so the list index is position minus getHeaderCount().
        initView(holder, position);
    }

    public abstract void initView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentItemCount() + getBottomCount();
    }

    /** In a grid, header and footer rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header or footer takes 3 cells and each content
                    // item takes 1.
                    return getItemViewType(position) == ITEM_TYPE_CONTENT ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private void setScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll event in either direction, not just at the end, so
                // the listener must itself decide whether to load.
                if (getBottomCount() != 0 && getmOnLoadingListener() != null)
                    getmOnLoadingListener().loading();
            }
        });
    }

    /**
     * May return null, in which case scrolling triggers nothing.
     */
    public abstract OnLoadingListener getmOnLoadingListener();

    public interface OnLoadingListener {
        void loading();
    }
}
