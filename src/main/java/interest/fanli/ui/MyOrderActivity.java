/*
 * Shows the user's orders as six list fragments in a ViewPager linked to a TabLayout, opening on
 * the tab index given by the "type" extra. A broadcast receiver listens for six actions. Each
 * action moves the pager to one tab and makes two fragments reload through getData. fragmentList
 * is shared by setup and the receiver, so the receiver is registered only after the list is built
 * and is unregistered in onDestroy. The back button and the back key both start MainActivity with
 * type 2.
 */
package interest.fanli.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.MyPagerAdapter;
import interest.fanli.fragment.CustomerFragment;
import interest.fanli.fragment.FinishFragment;
import interest.fanli.fragment.OrderBaseFragment;
import interest.fanli.fragment.ReturnedFragment;
import interest.fanli.fragment.UnEvaluateFragment;
import interest.fanli.fragment.UnFetchFragment;
import interest.fanli.fragment.UnPayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *我的订单页面
 */

public class MyOrderActivity extends BZYBaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private List<OrderBaseFragment> fragmentList;
    private int startTab;
    private View iv_backBtn;
    /**
     * Equals the index of UnFetchFragment in fragmentList as built in initData.
     */
    public static final int FRAGMENT_UNFETCH = 2;//待收货
    public static final int SUCCESS = 1;
    public static final int CONFIRM = 1001;//确认
    public static final int APPLYRETURN_SUCCESS = 1000;//申请退款成功
    /**
     * Each action string is added to the IntentFilter in registerReceiver and compared with equals
     * in onReceive, so a changed value must stay identical for both the sender and this receiver.
     */
    public static final String ACTION_UPDATE_PAY_UNFETCH_LIST = "interest.fanli.update.pay.unfetch.list";//刷新待付款，待收货列表
    public static final String ACTION_UPDATE_UNFETCH_RETURN_LIST = "interest.fanli.update.unfetch.return.list";//刷新待收货，退货订单列表
    public static final String ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST = "interest.fanli.update.unfetch.unevaluate.list";//刷新待收货，待评价列表
    public static final String ACTION_UPDATE_UNEVALUATE_FINISH_LIST = "interest.fanli.update.un.finish.list";//刷新待评价，已完成列表
    public static final String ACTION_UPDATE_PAY_CUSTORM_LIST = "interest.fanli.update.pay.custorm.list";//刷新待付款，自提列表
    public static final String ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST = "interest.fanli.update.custom.unevaluate.list";//刷新自提，待评价列表
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must come first because initData uses tabLayout and mViewPager.
        // registerReceiver must come after initData because onReceive indexes into fragmentList.
        findView();
        initData();
        registerReceiver();
        LogUtil.debugE("oncreat","oncreat");
    }

    private void initData() {
        // The default of 0 opens 待付款. For example, type 2 gives setCurrentItem(2), which opens
        // 待收货.
        startTab = getIntent().getIntExtra("type", 0);
        fragmentList = new ArrayList<>();
        // The order here fixes the page indices 0 to 5 that the receiver and FRAGMENT_UNFETCH
        // depend on, and it must match the order of mTitles below.
        fragmentList.add(UnPayFragment.newInstance(this));
        fragmentList.add(CustomerFragment.newInstance(this));
        fragmentList.add(UnFetchFragment.newInstance(this));
        fragmentList.add(UnEvaluateFragment.newInstance(this));
        fragmentList.add(ReturnedFragment.newInstance(this));
        fragmentList.add(FinishFragment.newInstance(this));

        List<String> mTitles = new ArrayList<>();
        mTitles.add("待付款");
        mTitles.add("自提订单");
        mTitles.add("待收货");
        mTitles.add("待评价");
        mTitles.add("退货订单");
        mTitles.add("已完成");

        // Adds one tab per title, in the same order as fragmentList.
        for (int i=0;i<mTitles.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(i)));
        }

        //使用自定义的适配器
        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(),mTitles,fragmentList);
        //给ViewPager设置适配器
        mViewPager.setAdapter(adapter);
        // The start page is selected before the TabLayout is linked, so the tabs start on the same
        // page.
        mViewPager.setCurrentItem(startTab);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 6 covers the other five pages, so all six fragments stay created. The
        // receiver can then call getData on pages that are not on screen.
        mViewPager.setOffscreenPageLimit(6);
        //使用 TabLayout 和 ViewPager 相关联
        tabLayout.setupWithViewPager(mViewPager);
    }



    private void findView() {
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
    }

    /**
     * Keeps the tab strip in step with swipes. The first child of tabLayout is cast to
     * LinearLayout, and its child at the selected position is clicked.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.debugE("onPageScrolled",position+"");
        }

        @Override
        public void onPageSelected(int position) {
            ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position).performClick();

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_myorder;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mKeyDown = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On ACTION_DOWN the event is consumed (true) and MainActivity is started with
                // type 2 instead of the default back handling. Any other action is passed to
                // super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mKeyDown = true;
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.putExtra("type", 2);
                    startActivity(intent1);
                } else {
                    mKeyDown = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                mKeyDown = super.onKeyDown(keyCode, event);
                break;
        }
        return mKeyDown;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent. startTab is read only in initData.
        setIntent(intent);
    }

    /**
     * Each action selects one target tab and reloads two lists. For example,
     * ACTION_UPDATE_PAY_UNFETCH_LIST moves to index 2 (待收货) and reloads indices 0 and 2.
     * ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST moves to 3 and reloads 1 and 3. An action that matches
     * none of the six branches changes nothing.
     */
    public BroadcastReceiver updateOrderListBroadcast=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ACTION_UPDATE_PAY_UNFETCH_LIST)){//刷新待付款，待收货列表
                mViewPager.setCurrentItem(2);
                fragmentList.get(0).getData();
                fragmentList.get(2).getData();
            }else if(action.equals(ACTION_UPDATE_UNFETCH_RETURN_LIST)){//刷新待收货，退货列表
                mViewPager.setCurrentItem(4);
                fragmentList.get(2).getData();
                fragmentList.get(4).getData();
            }else if(action.equals(ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST)){//刷新待收货，待评价列表
                mViewPager.setCurrentItem(3);
                fragmentList.get(2).getData();
                fragmentList.get(3).getData();
            }else if(action.equals(ACTION_UPDATE_UNEVALUATE_FINISH_LIST)){//刷新待评价，已完成列表
                mViewPager.setCurrentItem(5);
                fragmentList.get(3).getData();
                fragmentList.get(5).getData();
            }else if(action.equals(ACTION_UPDATE_PAY_CUSTORM_LIST)){//刷新待付款，自提列表
                mViewPager.setCurrentItem(1);
                fragmentList.get(0).getData();
                fragmentList.get(1).getData();
            }else if(action.equals(ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST)){//刷新自提，待评价列表
                mViewPager.setCurrentItem(3);
                fragmentList.get(1).getData();
                fragmentList.get(3).getData();
            }
        }
    };

    /**
     * Registers one receiver for all six actions. It must be paired with the unregisterReceiver
     * call in onDestroy.
     */
    public void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_PAY_UNFETCH_LIST);
        intentFilter.addAction(ACTION_UPDATE_UNFETCH_RETURN_LIST);
        intentFilter.addAction(ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST);
        intentFilter.addAction(ACTION_UPDATE_UNEVALUATE_FINISH_LIST);
        intentFilter.addAction(ACTION_UPDATE_PAY_CUSTORM_LIST);
        intentFilter.addAction(ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST);
        registerReceiver(updateOrderListBroadcast, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches fragments of a destroyed
        // activity.
        unregisterReceiver(updateOrderListBroadcast);
        super.onDestroy();
    }
}
