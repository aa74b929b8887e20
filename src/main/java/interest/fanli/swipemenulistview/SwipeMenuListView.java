/*
 * ListView that wraps the caller's adapter in MenuAdapter so every row becomes a SwipeRow: the
 * adapter's view on top, a strip of menu buttons laid to its right, and both moved by translation
 * rather than layout. Touches flow through onInterceptTouchEvent and onTouchEvent: onDown records
 * the start and closes any other open row, checkDrag decides once per gesture whether it is a
 * horizontal swipe, and settle snaps the row open or shut on release. mOpenPosition records the
 * single open row; getView, closeOpenMenu, settle and the data observer keep each row's offset in
 * line with it.
 */
package interest.fanli.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide left to show menu buttons built by a SwipeMenuCreator. Each adapter
 * row is wrapped in a SwipeRow holding the row and its menu; at most one menu is open at a time.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mMarginTop;
    private int mParentBackGround;
    private int mDistance;
    /**
     * Adapter position of the open row, or -1; getView reads it so a recycled row shows the right
     * state.
     */
    private int mOpenPosition = -1;

    /**
     * Platform touch slop in pixels; movement inside it is neither a swipe nor a scroll yet.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * SwipeRow under the finger at ACTION_DOWN, or null; the rest of the gesture acts only on it.
     */
    private SwipeRow mTouchRow;
    /**
     * The touched row's offset at ACTION_DOWN, 0 when closed and its menu width when open; drags
     * are measured from it.
     */
    private int mStartOffset;
    /**
     * Whether checkDrag has already classified the current gesture.
     */
    private boolean mDecided;
    /**
     * Whether the current gesture was classified as a row swipe; cleared on down and after settle.
     */
    private boolean mDragging;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Gap in dp above each row, filled with the parent background colour.
     */
    public void setMarginTop(int marginTop) {
        // Converted to pixels once here; rows already built keep the padding they were created
        // with.
        mMarginTop = dp2px(marginTop);
    }

    public void setParentBackGround(int color) {
        mParentBackGround = color;
    }

    /**
     * Drag in dp past which a released row opens (or, when open, closes). Default: half the menu.
     */
    public void setDistance(int distance) {
        // Example: setDistance(30) on a 3x density screen stores 90 px; leaving it 0 keeps the
        // half-menu default.
        mDistance = dp2px(distance);
    }

    /**
     * Closes the menu of the row at position if it is the open one.
     */
    public void closeMenu(int position) {
        if (position == mOpenPosition) {
            // Any other position, including one that is not open, is ignored.
            closeOpenMenu();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the MenuAdapter rather than the adapter
        // passed in; null clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, so secondary-pointer events match neither
        // case.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the row's child views, so
                // their press or click does not fire once a swipe is recognised.
                if (checkDrag(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // A move to the left increases the offset. Example: closed row (start 0) and
                    // the finger moving from x 300 to x 220 gives 0 - (-80) = 80; with a 200 px
                    // menu the clamp keeps the value within 0 to 200.
                    int offset = mStartOffset - (int) (ev.getX() - mDownX);
                    mTouchRow.setOffset(Math.max(0, Math.min(mTouchRow.mMenuWidth, offset)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture this list claimed as a swipe is settled here; any other release
                // goes to the ListView, clicks included.
                if (mDragging) {
                    mDragging = false;
                    settle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDecided = false;
        mDragging = false;
        // pointToPosition returns an adapter position, and subtracting the first visible position
        // turns it into a child index.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null
                : getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeRows, so they leave mTouchRow null and cannot be
        // swiped.
        mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        // A touch anywhere except the open row closes that row first, which keeps at most one menu
        // open.
        if (mOpenPosition != -1 && (mTouchRow == null || mTouchRow.mPosition != mOpenPosition)) {
            closeOpenMenu();
        }
        // Read after any close above, so a row that was just closed starts from 0.
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
    }

    /**
     * Decides once per gesture, after the touch slop, whether it is a horizontal row swipe.
     */
    private boolean checkDrag(MotionEvent ev) {
        if (mDecided) {
            return mDragging;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Inside the slop on both axes nothing is decided yet, and the next move tries again.
        if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        mDecided = true;
        // A swipe needs more horizontal than vertical travel, a touched row with a menu, and
        // either a leftward move or a row already open; a rightward move on a closed row is left
        // to the list.
        if (Math.abs(dx) > Math.abs(dy) && mTouchRow != null && mTouchRow.mMenuWidth > 0
                && (dx < 0 || mStartOffset > 0)) {
            mDragging = true;
            // Keeps scrolling parents from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Drop the list's own pending press, click and scroll for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Once the gesture is classified as not a swipe, later calls return false until the next
        // down, leaving vertical scrolling to the ListView.
        return mDragging;
    }

    private void settle() {
        int width = mTouchRow.mMenuWidth;
        int offset = mTouchRow.mOffset;
        // Example: a 200 px menu with no distance set gives a threshold of 100.
        int threshold = mDistance > 0 ? mDistance : width / 2;
        // From closed, the row opens once dragged past the threshold; from open, it stays open
        // while the still-hidden part, width - offset, is at most the threshold. Example: width
        // 200, threshold 100: starting closed and released at 120 opens; starting open and
        // released at 90 leaves 110 hidden, so it closes.
        boolean open = mStartOffset == 0 ? offset > threshold : width - offset <= threshold;
        if (open) {
            mTouchRow.setOffset(width);
            // Stored by adapter position so getView can restore the open state on a recycled view.
            mOpenPosition = mTouchRow.mPosition;
        } else {
            mTouchRow.setOffset(0);
            mOpenPosition = -1;
        }
    }

    private void closeOpenMenu() {
        // Only visible children exist as views, so each one is reset here; a row scrolled off
        // screen gets offset 0 when getView binds it again, because mOpenPosition is now -1.
        mOpenPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRow) {
                ((SwipeRow) child).setOffset(0);
            }
        }
    }

    private void onMenuItemClick(SwipeRow row, int index) {
        // A listener returning true keeps the menu open; having no listener, or a listener
        // returning false, closes it.
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            closeOpenMenu();
        }
    }

    private int dp2px(int dp) {
        // The cast truncates: 5 dp at density 1.5 is 7.5, stored as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position, menu its SwipeMenu, and index the tapped
         * button's place in the menu's item list.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * One list row: the adapter's view on top, and the menu buttons to its right, out of sight
     * until the row is slid left by mOffset pixels.
     */
    private class SwipeRow extends FrameLayout {
        View mContent;
        LinearLayout mMenuLayout;
        SwipeMenu mMenu;
        /**
         * Sum of the button widths; 0 means checkDrag never starts a swipe on this row.
         */
        int mMenuWidth;
        /**
         * Rewritten by getView on every bind, so after recycling it holds the row's current
         * adapter position.
         */
        int mPosition;
        /**
         * Pixels the row is slid left, from 0 when closed to mMenuWidth when fully open.
         */
        int mOffset;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            // Padding and background come from the list's settings at the moment the row is
            // created.
            setPadding(0, mMarginTop, 0, 0);
            setBackgroundColor(mParentBackGround);
            setContent(content);
            mMenuLayout = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Copied into a final local so each click listener keeps its own button index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setBackground(item.getBackground());
                tv.setText(item.getTitle());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                mMenuLayout.addView(tv, new LinearLayout.LayoutParams(item.getWidth(),
                        LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            // Right-aligned, so a translation of mMenuWidth - offset puts the strip just past the
            // right edge when closed and flush with it when open.
            addView(mMenuLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setOffset(0);
        }

        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            // Keeps the adapter view's own height if it declared one; the width always fills the
            // row.
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            mContent = content;
            // Index 0 places the content before the menu strip among the children, so the strip
            // draws over it.
            addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            // Applies the current offset so a swapped-in view lines up with the row's state.
            content.setTranslationX(-mOffset);
        }

        void setOffset(int offset) {
            mOffset = offset;
            // The content moves left by offset while the menu moves from mMenuWidth toward 0, so
            // the two stay edge to edge. Example: menu 200 and offset 80 put the content at -80
            // and the menu at 120.
            mContent.setTranslationX(-offset);
            mMenuLayout.setTranslationX(mMenuWidth - offset);
        }
    }

    /**
     * Wraps the caller's adapter so every row becomes a SwipeRow; positions are unchanged.
     */
    private class MenuAdapter extends BaseAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Any data change forgets the open row, so after a refresh every row is drawn closed.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mOpenPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mOpenPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through unchanged, so ListView recycles a SwipeRow only among rows
            // of the same type, and the menu built for that type still fits.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView == null) {
                // A new row is built only when ListView offers nothing to recycle, so the creator
                // runs once per row view, not once per bind.
                View content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), content, menu);
            } else {
                row = (SwipeRow) convertView;
                // The old content view is offered to the adapter for reuse; if it returns a
                // different view, setContent swaps it in.
                View content = mAdapter.getView(position, row.mContent, parent);
                if (content != row.mContent) {
                    row.setContent(content);
                }
            }
            row.mPosition = position;
            // Restores the open or closed state for this position, since a recycled row may still
            // carry another position's offset.
            row.setOffset(position == mOpenPosition ? row.mMenuWidth : 0);
            return row;
        }
    }
}
