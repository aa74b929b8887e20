/*
 * Reviews order 305 from the received tab by tapping a tag, setting a star rating and typing a
 * text. It then checks what the server stored and that My orders moves to the finished tab. A
 * second test shows that a zero rating is refused.
 */
package interest.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;

import interest.fanli.ui.EditEvaluateActivity;
import interest.fanli.ui.MyOrderActivity;

/** Reviewing a received order. */
public class ReviewTest extends OrderScreens {

    private static EditEvaluateActivity review(MyOrderActivity orders) {
        row(list(orders, 3), "20171215305").findViewById(R.id.evaluateBtn).performClick();
        started(orders);
        EditEvaluateActivity review = next(orders, EditEvaluateActivity.class);
        // The review screen must show the order number and its goods before the test goes on.
        assertTrue(shows(root(review), "20171215305"));
        assertTrue(shows(root(review), "进口香蕉"));
        return review;
    }

    @Test
    public void aReviewFinishesTheOrder() {
        MyOrderActivity orders = myOrders(3);
        EditEvaluateActivity review = review(orders);
        ViewGroup tags = review.findViewById(R.id.flowLayout);
        // Taps the second tag; the stored brief holds two tag texts joined by |.
        tags.getChildAt(1).performClick();
        ((RatingBar) review.findViewById(R.id.service_evaluate)).setRating(4);
        type(review, R.id.edit, "香蕉很新鲜");
        review.findViewById(R.id.commitBtn).performClick();
        idleUntil(review::isFinishing);
        assertTrue(review.isFinishing());
        assertEquals("6", order("305").order_status);
        assertEquals("产品质量好|快递配送快", order("305").evaluation_brief);
        // The rating 4 is stored as the string 4.0, and status 6 marks the order as finished.
        assertEquals("4.0", order("305").attitude_stars);
        assertEquals("香蕉很新鲜", order("305").evaluation_content);
        // My orders hears the broadcast and shows the order among the finished ones
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // After the broadcast, My orders switches its pager to item 5, where the order is then
        // found.
        idleUntil(() -> pager.getCurrentItem() == 5);
        row(list(orders, 5), "20171215305");
    }

    @Test
    public void aReviewNeedsStars() {
        EditEvaluateActivity review = review(myOrders(3));
        ((RatingBar) review.findViewById(R.id.description_evaluate)).setRating(0);
        review.findViewById(R.id.commitBtn).performClick();
        idleUntil(() -> "请为商品和服务打分".equals(toast()));
        assertEquals("请为商品和服务打分", toast());
        assertFalse(review.isFinishing());
        assertEquals("3", order("305").order_status);
    }
}
