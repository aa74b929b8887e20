/*
 * Shows search results for the keyword passed in the "keyword" extra as five pages of
 * GoodListFragment, one per sort type, switched through a TabLayout bound to a ViewPager. initView
 * wires the back button and the search box, then calls initData to build the fragments and tabs.
 * initData must run after tabLayout and mViewPager are looked up because it uses both. A new
 * search from the keyboard does not rebuild the pages; it hands the text to every existing
 * fragment through setQuery. The soft keyboard is closed on back, on search and once shortly after
 * start.
 */
package interest.fanli.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.GoodPagerAdapter;
import interest.fanli.fragment.GoodListFragment;

import java.util.ArrayList;
import java.util.List;

public class SeekResultActivity extends BZYBaseActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private ImageView back_iv;
    private EditText seek_et;
    private String keyword;
    private ArrayList<GoodListFragment> fragmentList;
    /**
     * Sort types passed to each fragment. Their values 0 to 4 match the order in which initData
     * adds fragments and tab titles, so TYPE_PRICE is both the type and page index 1.
     */
    public static final int TYPE_COMPOSITE = 0;
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_SALES = 2;
    public static final int TYPE_EVALUATE = 3;
    public static final int TYPE_TIME = 4;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_seek_result;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        onfindViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                finish();
            }
        });
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        // With five pages, a limit of 5 keeps every page's fragment and view alive when it leaves
        // the screen instead of letting off-screen pages be destroyed.
        mViewPager.setOffscreenPageLimit(5);
        back_iv = (ImageView) onfindViewById(R.id.back_iv);
        seek_et = (EditText) onfindViewById(R.id.seek_et);
        seek_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String text = seek_et.getText().toString();
                    hideSoftInput();
                    search(text);
                    return true;
                }
                return false;
            }
        });
        keyword = getIntent().getStringExtra("keyword");
        // Appending "" means a missing extra shows as the text "null" rather than passing a null
        // reference to setText.
        seek_et.setText(keyword + "");
        initData();
        // The keyboard is hidden 100 ms later, posted back to the UI thread because view calls
        // must run there. Each page loads its own first page in its initView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Closes the soft keyboard through the window token of the decor view. isActive() with no
     * argument is the check that some view is currently active for the input method.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        //isOpen若返回true，则表示输入法打开
        if (isOpen) {
            View view = getWindow().peekDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the five pages in TYPE order, each with the start keyword and the same two flags, and
     * adds a titled tab for each. The adapter is attached before setupWithViewPager links tabs and
     * pages, and page 0 (TYPE_COMPOSITE) is shown first.
     */
    private void initData() {
        fragmentList = new ArrayList<>();

        fragmentList.add(GoodListFragment.newInstance(this, TYPE_COMPOSITE, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_PRICE, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_SALES, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_EVALUATE, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_TIME, keyword, true, false));

        List<String> mTitles = new ArrayList<>();
        mTitles.add("综合");
        mTitles.add("价格");
        mTitles.add("销量");
        mTitles.add("好评");
        mTitles.add("上架时间");

        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(3)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(4)));

        GoodPagerAdapter adapter = new GoodPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Sends the new query text to all five fragments, including pages not on screen, so every sort
     * order shows the same search.
     */
    private void search(String text) {
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setQuery(text);
        }
    }

    /**
     * Page listener that only logs scroll positions; selecting a page or a change of scroll state
     * has no effect here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.debugE("onPageScrolled", position + "");
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
