/*
 * Decides for each gesture whether the refresh layout may intercept it. ACTION_DOWN records the
 * start point and clears mDeclined, and each move compares the horizontal and vertical distance
 * from that start point. After a decline, every later move of the same gesture is left to the
 * child.
 */
package interest.fanli.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that gives up a gesture once it moves mostly sideways, so horizontal swipes
 * reach the child list.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;
    private float mPrevY;
    private boolean mDeclined;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                mPrevY = ev.getY();
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDeclined) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mPrevX);
                float dy = Math.abs(ev.getY() - mPrevY);
                // Example: with a slop of 8 and a start at (100, 100), a move to (130, 110) gives
                // dx 30 and dy 10, so the gesture is declined; a move to (105, 140) goes on to the
                // superclass.
                if (dx > mTouchSlop && dx > dy) {
                    mDeclined = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
