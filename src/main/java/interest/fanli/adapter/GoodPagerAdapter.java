package interest.fanli.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter for the goods list pages; same as MyPagerAdapter.
 */
public class GoodPagerAdapter extends MyPagerAdapter {

    public GoodPagerAdapter(Context context, FragmentManager fm, List<String> titles,
                            List<? extends Fragment> fragments) {
        super(context, fm, titles, fragments);
    }
}
