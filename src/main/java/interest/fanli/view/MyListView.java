package interest.fanli.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fully expanded ListView; same as ItemListView.
 */
public class MyListView extends ItemListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
