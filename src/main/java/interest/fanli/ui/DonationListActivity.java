/*
 * Shows a two-page transfer history, with a RotatePresentFragment at page 0 and a
 * GetPresentFragment at page 1. Pages switch by swiping or by tapping tabLayout1 and tabLayout2.
 * onPageSelected keeps tab1 and tab2 in step with the page, showing only the current page's
 * indicator. A drop-down SelectPopupWindow picks a record type and reloads both pages with it.
 */
package interest.fanli.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import interest.fanli.R;
import interest.fanli.adapter.MyPagerAdapter;
import interest.fanli.fragment.GetPresentFragment;
import interest.fanli.fragment.OrderBaseFragment;
import interest.fanli.fragment.RotatePresentFragment;
import interest.fanli.popupwindows.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DonationListActivity extends BZYBaseActivity implements View.OnClickListener{
    private View iv_backBtn,tabLayout1,tabLayout2,tab1,tab2,selectBtn;
    private ViewPager mViewPager;
    /**
     * Pages are kept in a fixed order. onClick casts index 0 and index 1 to their concrete
     * fragment types, so any reordering here must be matched there.
     */
    private List<OrderBaseFragment> fragmentList;


    private ImageView selectImg;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView comes first because initPager uses mViewPager.
        findView();
        initPager();
        initData();
    }

    private void initData() {
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private void initPager() {
        fragmentList = new ArrayList<OrderBaseFragment>();
        fragmentList.add(RotatePresentFragment.newInstance(this));
        fragmentList.add(GetPresentFragment.newInstance(this));


        List<String> mTitles = new ArrayList<>();
        // One title is passed per page, in the same order as fragmentList.
        mTitles.add("0");
        mTitles.add("1");
        MyPagerAdapter mAdapter=new MyPagerAdapter(this,getSupportFragmentManager(),mTitles,fragmentList);
        mViewPager.setAdapter(mAdapter);
        // The listener is attached after this line and page 0 is already current, so no
        // onPageSelected fires at start. The first indicator state comes from the layout.
        mViewPager.setCurrentItem(0);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_donation_list;
    }

    private void findView(){
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        tab1 = onfindViewById(R.id.tab1);
        tab2 = onfindViewById(R.id.tab2);
        tabLayout1 = onfindViewById(R.id.tabLayout1);
        tabLayout2 = onfindViewById(R.id.tabLayout2);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        selectBtn = onfindViewById(R.id.ll_select);
        selectImg = (ImageView) onfindViewById(R.id.selectImg);

        selectBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.ll_select:
                // The arrow icon is looked up by resource name at run time: open_down while the
                // popup shows, and open_up again once it is dismissed.
                selectImg.setImageResource(getResources().getIdentifier("open_down", "mipmap",getPackageName()));
                SelectPopupWindow popupWindow = new SelectPopupWindow(this);
                // Offsets are in pixels from the anchor's lower-left corner: 80 to the left and 15
                // down.
                popupWindow.showAsDropDown(onfindViewById(R.id.ll_select),-80,15);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectImg.setImageResource(getResources().getIdentifier("open_up", "mipmap",getPackageName()));
                    }
                });
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        ((RotatePresentFragment)fragmentList.get(0)).getCoinRecord(type+"");
                        ((GetPresentFragment)fragmentList.get(1)).getCoinRecord(type+"");
                    }
                });
                break;
            case R.id.tabLayout1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tabLayout2:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With only two pages, positions other than 0 and 1 do not arise.
            if(position == 0){
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
            }else if(position == 1){
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
