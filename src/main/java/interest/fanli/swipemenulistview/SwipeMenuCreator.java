package interest.fanli.swipemenulistview;

/**
 * Builds the swipe menu of one row; called once for each row view created.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
