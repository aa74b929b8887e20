/*
 * Shows a product list for one category: the title, id and isHome flag come from the launching
 * Intent, and five GoodListFragment pages, one per sort type from TYPE_COMPOSITE to TYPE_TIME, sit
 * in a ViewPager linked to a TabLayout. initView reads the extras before calling initData because
 * every fragment is built with id and isHome. After setup, a background thread waits 100 ms and
 * then hides the soft keyboard on the UI thread.
 */
package interest.fanli.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.GoodPagerAdapter;
import interest.fanli.fragment.GoodListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class GoodListActivity extends BZYBaseActivity{
	/**
	 * Sort codes given to each fragment; their values 0 to 4 equal the page positions and tab
	 * order built in initData.
	 */
	public static final int TYPE_COMPOSITE = 0;
	public static final int TYPE_PRICE = 1;
	public static final int TYPE_SALES = 2;
	public static final int TYPE_EVALUATE = 3;
	public static final int TYPE_TIME = 4;
	private TabLayout tabLayout;
	private ViewPager mViewPager;
	private ArrayList<GoodListFragment> fragmentList;
	private String title,id;
	private boolean isHome;
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
		onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
		mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
		// A limit of 5 with only five pages keeps every page alive, so switching tabs does not
		// rebuild any fragment.
		mViewPager.setOffscreenPageLimit(5);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		isHome = getIntent().getBooleanExtra("isHome", false);
		((TextView)onfindViewById(R.id.title_tv)).setText(title);
		initData();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The pause runs off the UI thread, and the hiding is posted back with
					// runOnUiThread because it touches the window; an interrupt skips the hiding
					// and only prints the stack trace.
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
	 * 隐藏键盘
	 */
	public void hideSoftInput(){
		InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The no-argument isActive reports whether any view is active in the input method; only
		// then is the decor view's window token used to hide the keyboard.
		boolean isOpen=imm.isActive();
		//isOpen若返回true，则表示输入法打开
		if(isOpen){
		  View view = getWindow().peekDecorView();  
		  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		 }
	}

	/**
	 * 初始化选项卡与分页
	 */
	private void initData() {
		fragmentList = new ArrayList<GoodListFragment>();
		fragmentList.add(GoodListFragment.newInstance(GoodListActivity.this, TYPE_COMPOSITE,id,false,isHome));
		fragmentList.add(GoodListFragment.newInstance(GoodListActivity.this, TYPE_PRICE,id,false,isHome));
		fragmentList.add(GoodListFragment.newInstance(GoodListActivity.this, TYPE_SALES,id,false,isHome));
		fragmentList.add(GoodListFragment.newInstance(GoodListActivity.this, TYPE_EVALUATE,id,false,isHome));
		fragmentList.add(GoodListFragment.newInstance(GoodListActivity.this, TYPE_TIME,id,false,isHome));
		
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("综合");
		mTitles.add("价格");
		mTitles.add("销量");
		mTitles.add("好评");
		mTitles.add("上架时间");
		// These hand-added tabs do not last: setupWithViewPager below removes all tabs and
		// recreates them from the adapter's page titles.
		tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(1)));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(2)));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(3)));
		tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(4)));

		GoodPagerAdapter adapter = new GoodPagerAdapter(GoodListActivity.this,
		    getSupportFragmentManager(), mTitles, fragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);

		// Of this listener's three callbacks only onPageScrolled does anything, logging the page
		// position on every scroll step.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		tabLayout.setupWithViewPager(mViewPager);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
		                           int positionOffsetPixels) {
			LogUtil.debugE("onPageScrolled", position+"");
		}
	}
	
	private void getData(String keyword){
		
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_good_list;
	}

	@Override
	public int getParentId() {
		return 0;
	}
}
