/*
 * Backs a ViewPager with a fixed list of fragments and gives each page a title and a custom tab
 * view for a TabLayout. The page count comes from the fragment list, so the titles list must hold
 * at least as many entries.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import interest.fanli.R;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, one title per page for the TabLayout.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<String> mTitles;
    private List<? extends Fragment> mFragments;

    public MyPagerAdapter(Context context, FragmentManager fm, List<String> titles,
                          List<? extends Fragment> fragments) {
        super(fm);
        mContext = context;
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Custom tab view: the page title, coloured title_bg when its tab is selected.
     */
    public View getTabView(int position) {
        TextView tv = new TextView(mContext);
        // android.R.id.text1 is the id the support TabLayout looks up to place the tab text in a
        // custom view.
        tv.setId(android.R.id.text1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setText(mTitles.get(position));
        // The empty state set matches any state, so it must come last: a selected tab gets
        // title_bg and every other tab gets text.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {mContext.getResources().getColor(R.color.title_bg),
                mContext.getResources().getColor(R.color.text)};
        tv.setTextColor(new ColorStateList(states, colors));
        return tv;
    }
}
