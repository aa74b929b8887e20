/*
 * Hosts four message fragments in a ViewPager with linked tabs titled all, spending, withdrawal
 * and notifications. initView calls findView first because initData needs mViewPager and
 * tabLayout. The adapter pairs each title with a fragment by index, so the two lists must keep the
 * same length and order. The back button finishes the activity.
 */
package interest.fanli.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.MyPagerAdapter;
import interest.fanli.fragment.MsgAllFragment;
import interest.fanli.fragment.MsgCostFragment;
import interest.fanli.fragment.MsgNotifyFragment;
import interest.fanli.fragment.MsgProposedFragment;
import interest.fanli.fragment.OrderBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BZYBaseActivity implements
		View.OnClickListener {

	private View iv_backBtn;
	private ViewPager mViewPager;
	private TabLayout tabLayout;
	private List<OrderBaseFragment> fragmentList;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);

		findView();

		initData();
	}

	private void initData() {
		fragmentList = new ArrayList<>();
		// The fragment order matches the title order below: all, spending, withdrawal, notify.
		fragmentList.add(MsgAllFragment.newInstance(this));
		fragmentList.add(MsgCostFragment.newInstance(this));
		fragmentList.add(MsgProposedFragment.newInstance(this));
		fragmentList.add(MsgNotifyFragment.newInstance(this));

		List<String> mTitles = new ArrayList<>();

		mTitles.add("全部");
		mTitles.add("消费");
		mTitles.add("提现");
		mTitles.add("通知");

		MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);

		mViewPager.setAdapter(adapter);

		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 4 covers the three pages that are not on screen, so all four fragments stay
		// created and switching tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(4);


		// Called after setAdapter so the tabs are built from the adapter's pages and follow page
		// swipes.
		tabLayout.setupWithViewPager(mViewPager);
	}

	/**
	 * Only onPageScrolled does anything, and it only logs; selection and state changes are
	 * ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Runs on every scroll frame, so it logs many times per swipe.
			LogUtil.debugE("onPageScrolled", "" + position);
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private void findView() {
		mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
		tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		iv_backBtn.setOnClickListener(this);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_msg;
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

			default:
				break;

		}
	}

}
