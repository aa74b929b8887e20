/*
 * Lists withdrawals in three swipeable tabs (completed, applied and refused), each a fragment held
 * in mFragmentsList. initPager builds the fragments and adapter and opens the page named by the
 * "page" extra. Tab taps and swipes both change the ViewPager page, and its listener moves the
 * visible indicator. The filter button shows a SelectPopupWindow, and a chosen type reloads all
 * three fragments with it.
 */
package interest.fanli.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import interest.fanli.R;
import interest.fanli.adapter.MyPagerAdapter;
import interest.fanli.fragment.OrderBaseFragment;
import interest.fanli.fragment.ProposedApplyFragment;
import interest.fanli.fragment.ProposedFinishFragment;
import interest.fanli.fragment.ProposedRefuseFragment;
import interest.fanli.popupwindows.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现列表界面
 */
public class ProposedListActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * Order matters: index 0 is the completed fragment, 1 the applied one and 2 the refused one;
     * onClick casts by these indexes, and the tab positions follow the same order.
     */
    private List<OrderBaseFragment> mFragmentsList;
    private View iv_backBtn;
    private ViewPager mViewPager;
    private View tab1;
    private View tab2;
    private View tab3;
    private View tabLayout1;
    private View tabLayout2;
    private View tabLayout3;
    private View selectBtn;
    private ImageView selectImg;

    /**
     * Makes exactly one of tab1, tab2 and tab3 visible for the selected page; positions outside 0
     * to 2 change nothing.
     */
    private class ProposedOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.GONE);
            } else if (position == 1) {
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
            } else if (position == 2) {
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initPager();
    }

    private void initPager() {

        // Each fragment gets this activity through newInstance and is kept here so the filter
        // callback can reach it later.
        mFragmentsList = new ArrayList<>();
        mFragmentsList.add(ProposedFinishFragment.newInstance(this));
        mFragmentsList.add(ProposedApplyFragment.newInstance(this));
        mFragmentsList.add(ProposedRefuseFragment.newInstance(this));

        // Titles are listed in the same order as the fragments, so each tab's label matches its
        // page.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("提现完成");
        mTitles.add("提现申请");
        mTitles.add("提现拒绝");
        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, mFragmentsList);
        // All three tabs are built at once, so the period filter can reload each of them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // The listener is registered before setCurrentItem, so the move to the requested page
        // reaches onPageSelected. ProposedActivity passes page 1 to land on the applied tab;
        // without the extra the completed tab at 0 is shown.
        mViewPager.setOnPageChangeListener(new ProposedOnPageChangeListener());
        mViewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    private void findView() {
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        tab1 = onfindViewById(R.id.tab1);
        tab2 = onfindViewById(R.id.tab2);
        tab3 = onfindViewById(R.id.tab3);
        tabLayout1 = onfindViewById(R.id.tabLayout1);
        tabLayout2 = onfindViewById(R.id.tabLayout2);
        tabLayout3 = onfindViewById(R.id.tabLayout3);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        selectBtn = onfindViewById(R.id.ll_select);
        selectImg = (ImageView) onfindViewById(R.id.selectImg);

        selectBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            // Tab taps only change the page; the indicator update comes from the page listener.
            case R.id.tabLayout1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tabLayout2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tabLayout3:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_select:
                // The arrow icons are looked up by name in mipmap at run time: open_down shows
                // while the popup is open, and open_up is restored when it is dismissed.
                selectImg.setImageResource(getResources().getIdentifier("open_down", "mipmap", getPackageName()));
                SelectPopupWindow popupWindow = new SelectPopupWindow(ProposedListActivity.this);
                popupWindow.showAsDropDown(onfindViewById(R.id.ll_select), -80, 15);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectImg.setImageResource(getResources().getIdentifier("open_up", "mipmap", getPackageName()));
                    }
                });
                // The chosen type is turned into a string and passed to all three fragments, so
                // every tab reloads with the same filter; the casts rely on the order set in
                // initPager.
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        ((ProposedFinishFragment) mFragmentsList.get(0)).getWithDrawCashFinishList(type + "");
                        ((ProposedApplyFragment) mFragmentsList.get(1)).getWithDrawCashApplyList(type + "");
                        ((ProposedRefuseFragment) mFragmentsList.get(2)).getWithDrawCashRefuseList(type + "");
                    }
                });
                break;
        }
    }
}
