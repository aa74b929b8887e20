/*
 * Shows a gold-coin detail screen: two amount fields filled from Constant, and a ViewPager of two
 * fragment pages (consumption coins and recommendation coins) tied to a TabLayout with custom tab
 * views. initView runs findView before initData because initData writes into the views that
 * findView looks up. Selecting a page calls that page's fragment getData. The filter button opens
 * a SelectPopupWindow whose chosen type is passed to both fragments, while the arrow icon swaps
 * between open_down and open_up as the popup shows and is dismissed.
 */
package interest.fanli.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.adapter.MyPagerAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.fragment.CostGoldFragment;
import interest.fanli.fragment.OrderBaseFragment;
import interest.fanli.fragment.RecommenGoldFragment;
import interest.fanli.popupwindows.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币明细
 */
public class GoldDetailsActivity extends BZYBaseActivity implements
    View.OnClickListener {

	private TabLayout tabView;
	private ViewPager mViewPager;
	private View iv_backBtn;
	private TextView tv_money, tv_recommmendMoney;
	private ImageView starts_iv;
	private TextView total_starts_tv, total_golds_tv;
	private View selectBtn;
	private ImageView selectImg;

	/**
	 * Pages in fixed order: index 0 is a CostGoldFragment and index 1 a RecommenGoldFragment; the
	 * popup callback casts by these indexes, so reordering the list breaks those casts.
	 */
	private List<OrderBaseFragment> fragmentList;
	
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		initData();
	}

	private void findView() {
		tabView = (TabLayout) onfindViewById(R.id.tab_layout);
		mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		tv_money = (TextView) onfindViewById(R.id.tv_money);
		tv_recommmendMoney = (TextView) onfindViewById(R.id.tv_recommmendMoney);
		selectBtn = onfindViewById(R.id.ll_select);
		selectImg = (ImageView) onfindViewById(R.id.selectImg);
		selectBtn.setOnClickListener(this);
		iv_backBtn.setOnClickListener(this);
	}

	/**
	 * 初始化金额与分页
	 */
	private void initData() {
		tv_money.setText(Constant.money);
		tv_recommmendMoney.setText(Constant.recommend_money);
		fragmentList = new ArrayList<OrderBaseFragment>();
		fragmentList.add(CostGoldFragment.newInstance(GoldDetailsActivity.this));
		fragmentList.add(RecommenGoldFragment.newInstance(GoldDetailsActivity.this));
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("消费金币");
		mTitles.add("推荐金币");

		MyPagerAdapter adapter = new MyPagerAdapter(GoldDetailsActivity.this,
		    getSupportFragmentManager(), mTitles, fragmentList);
		mViewPager.setAdapter(adapter);
		// The page listener is attached only after this call, so page 0 gets no getData call from
		// here; only later page selections trigger it.
		mViewPager.setCurrentItem(0);

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		tabView.setupWithViewPager(mViewPager);

		// setupWithViewPager has already rebuilt the tabs from the adapter's titles, so custom
		// views must be set after it, one per title, two in all.
		for (int i = 0; i < tabView.getTabCount(); i++) {
			TabLayout.Tab tab = tabView.getTabAt(i);
			tab.setCustomView(adapter.getTabView(i));
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// position当前viewpager的下标
			fragmentList.get(position).getData();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
		                           int positionOffsetPixels) {

		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_golddetails;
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
			case R.id.ll_select:
				// getIdentifier resolves the icon by name at run time and returns 0 when no mipmap
				// of that name exists.
				selectImg.setImageResource(getResources().getIdentifier("open_down",
				    "mipmap", getPackageName()));
				SelectPopupWindow popupWindow = new SelectPopupWindow(
				    GoldDetailsActivity.this);
				// The offsets are pixels: 80 to the left of the anchor and 15 below it.
				popupWindow.showAsDropDown(onfindViewById(R.id.ll_select), -80, 15);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						selectImg.setImageResource(getResources().getIdentifier("open_up",
						    "mipmap", getPackageName()));
					}
				});
				popupWindow
				    .setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
					    // The int type becomes a string by concatenation, e.g. 2 becomes "2", and
					    // both pages reload with it whichever page is visible.
					    @Override
					    public void choose(int type) {
						    ((CostGoldFragment) fragmentList.get(0)).getCoinDetail(type
						        + "");
						    ((RecommenGoldFragment) fragmentList.get(1)).getCoinDetail(type
						        + "");
					    }
				    });
				break;
			default:
				break;

		}
	}

}
