/*
 * Draws a vertical picker from a WheelViewAdapter. onDraw places visibleItems/2+1 item views above
 * and below currentItem, one item height apart and shifted by scrollingOffset. Touch moves go to
 * doScroll, which adds the pixel delta to scrollingOffset and moves currentItem whenever the
 * offset passes half an item. On release, a fast gesture starts a Scroller fling and a slow one
 * calls justify. computeScroll feeds the scroller's steps into doScroll, justifies any offset left
 * after a fling, then clears the flags and tells the scrolling listeners.
 */
package interest.fanli.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import interest.fanli.wheel.adapter.WheelViewAdapter;
import interest.fanli.wheel.config.PickerConfig;

/**
 * Vertical wheel picker. It draws the visible item views of a WheelViewAdapter around the current
 * item; dragging or flinging moves the current item, a tap without a drag reports a click.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * 0 means not measured yet; getItemHeight fills it lazily from item 0, and adapter changes
     * reset it to 0.
     */
    private int itemHeight = 0;
    // Pixel offset of the drawn items from the rest position, between -itemHeight/2 and itemHeight/2
    private int scrollingOffset = 0;
    /**
     * One reusable view per drawn slot, handed back to the adapter as convertView in onDraw.
     */
    private View[] itemViews = new View[0];

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroller position at the previous computeScroll step; deltas are taken against it, so it is
     * reset to 0 whenever a new fling or justify starts at 0.
     */
    private int lastScrollerY;
    private float lastTouchY;
    private float downY;
    /**
     * Set once a drag passes the slop and cleared only at the end of computeScroll, so on release
     * it decides between a fling and a click.
     */
    private boolean isScrollingPerformed;
    // True while the scroller drives the wheel (fling, then justify)
    private boolean isAnimating;
    private boolean isJustifying;
    private int touchSlop;
    private int minFlingVelocity;

    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Resetting itemHeight makes the next measure and draw read the item height from the adapter
     * again.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint = new Paint();
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(2);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the items; the current item goes back to 0 without notifying the changing listeners.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        scroller.forceFinished(true);
        currentItem = 0;
        scrollingOffset = 0;
        itemHeight = 0;
        // An empty array makes onDraw allocate fresh slots, so views from the old adapter are not
        // reused as convertView.
        itemViews = new View[0];
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with 5 items: in cyclic mode -1 maps to 4 and 7 to 2; otherwise -1 clamps to 0
        // and 7 to 4. With no items the call is ignored.
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Index of the item at the given distance from the current one, or -1 when there is none.
     */
    private int getIndex(int distance) {
        int count = getItemsCount();
        // Example with 10 items and current item 1: distance -3 gives -2, which becomes -1 when
        // not cyclic and 8 when cyclic.
        int index = currentItem + distance;
        if (count == 0) {
            return -1;
        }
        if (isCyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void measureItem(View view, int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int getItemHeight() {
        // Only item 0 is measured, so every item is taken to be as tall as it; returning at least
        // 1 keeps the click arithmetic in onTouchEvent from dividing by zero.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, null);
            measureItem(view, 0);
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Every item view is created without a convertView and measured at its natural width, and
        // the widest one sets the wheel width.
        for (int i = 0; i < getItemsCount(); i++) {
            View view = viewAdapter.getItem(i, null, null);
            measureItem(view, 0);
            width = Math.max(width, view.getMeasuredWidth());
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // One extra slot on each side draws items that are partly scrolled into view; 5 visible
        // items give half 3 and slots for distances -3 to 3.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != half * 2 + 1) {
            itemViews = new View[half * 2 + 1];
        }
        // Top of the centre slot; the two divider lines at the end mark its top and bottom.
        // Example: a height of 200 with 40 px items gives 80.
        int centerTop = (getHeight() - h) / 2;
        for (int i = -half; i <= half; i++) {
            int index = getIndex(i);
            if (index < 0) {
                continue;
            }
            View view = viewAdapter.getItem(index, itemViews[i + half], null);
            itemViews[i + half] = view;
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(i == 0 ? PickerConfig.mWheelTVSelectorColor
                        : PickerConfig.mWheelTVNormalColor);
            }
            measureItem(view, width);
            view.layout(0, 0, width, h);
            canvas.save();
            // Example: centerTop 80, h 40 and offset 10 put slot -1 at 50 and slot 1 at 130.
            canvas.translate(getPaddingLeft(), centerTop + i * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a parent such as a ScrollView from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A press stops a running fling or justify where it is. isScrollingPerformed is
                // still true at that point, so releasing without a drag justifies instead of
                // reporting a click.
                scroller.forceFinished(true);
                isAnimating = false;
                isJustifying = false;
                lastTouchY = event.getY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    // The slop is measured from downY while lastTouchY stays at that point, so the
                    // first applied delta includes the slop: a press at 100 with a slop of 16 and
                    // a move to 120 scrolls 20 px.
                    if (Math.abs(event.getY() - downY) < touchSlop) {
                        break;
                    }
                    isScrollingPerformed = true;
                    notifyScrollingStarted();
                }
                // Truncation can give 0 for a sub-pixel move; lastTouchY is then left unchanged,
                // so small moves add up instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    // Velocity is in pixels per second; a fling starts from 0 with very wide
                    // bounds, and computeScroll turns its positions into deltas.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        isAnimating = true;
                        scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                        invalidate();
                    } else {
                        justify();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap's distance from the view's centre is rounded to whole items. Example
                    // with a height of 200 and h 40: y 150 gives (50 + 20) / 40 = 1, the item
                    // after the current one, while y 110 gives 30 / 40 = 0.
                    int distance = (int) event.getY() - getHeight() / 2;
                    int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
                    int index = getIndex(items);
                    if (index >= 0) {
                        notifyClickListenersAboutClick(index);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, stepping the current item each time an item passes the
     * centre. Without cycling the wheel stops at the first and the last item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        int item = currentItem;
        // Example: h 40, offset 0 and delta 50 make the offset 50, which is above 20, so the item
        // steps back by one and the offset becomes 10.
        scrollingOffset += delta;
        while (scrollingOffset > h / 2) {
            if (!isCyclic && item <= 0) {
                break;
            }
            item--;
            scrollingOffset -= h;
        }
        while (scrollingOffset < -h / 2) {
            if (!isCyclic && item >= count - 1) {
                break;
            }
            item++;
            scrollingOffset += h;
        }
        // At either end without cycling, an offset pointing past the end is cleared and a running
        // fling is stopped, so a fling halts at the end item instead of pressing past it.
        if (!isCyclic && ((item <= 0 && scrollingOffset > 0) || (item >= count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        if (isCyclic) {
            item = ((item % count) + count) % count;
        }
        // Listeners are notified once per call with the old and the final item, so a jump from 3
        // to 6 in one step reports only onChanged(3, 6).
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        lastScrollerY = 0;
        isAnimating = true;
        isJustifying = true;
        // Scrolling by minus the offset over 300 ms brings the centred item to rest; an offset of
        // 15 scrolls by -15.
        scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!isAnimating) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                invalidate();
                return;
            }
        }
        // A fling that ends between two items is followed by a justify; after the justify itself
        // the animation ends.
        if (!isJustifying && scrollingOffset != 0) {
            justify();
            return;
        }
        // Clearing the offset removes any rounding remainder, and clearing isScrollingPerformed
        // lets the next tap count as a click again.
        scrollingOffset = 0;
        isAnimating = false;
        isJustifying = false;
        isScrollingPerformed = false;
        notifyScrollingFinished();
        invalidate();
    }
}
