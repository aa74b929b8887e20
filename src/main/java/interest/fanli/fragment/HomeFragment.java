/*
 * Builds the home screen: a list of area entries under a banner header, a notice line and a
 * back-to-top button. initView shows cached areas at once and starts the ad and notice requests,
 * and onShow fetches fresh areas and caches them. Each ad answer fills adList and rebuilds the
 * banner pages and dots. While the fragment is started, a single-thread scheduler runs ScrollTask,
 * which advances currentItem under the bannerVp lock and posts to handler. handler turns the page
 * on the thread that created it. The page listener then moves the highlighted dot and writes the
 * selected page back into currentItem.
 */
package interest.fanli.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.HomeAdapter;
import interest.fanli.constant.CacheConstant;
import interest.fanli.constant.Constant;
import interest.fanli.model.Advertisement;
import interest.fanli.model.Notice;
import interest.fanli.model.NoticeInfo;
import interest.fanli.model.Prefecture;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.GoodListActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.NoticeActivity;
import interest.fanli.ui.SeekActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.MyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implementing HttpUrl lets the request URLs getAnnounce, getArea and getAppAdList be used
 * unqualified.
 */
public class HomeFragment extends BaseFragment implements HttpUrl {
	private HomeAdapter adapter;
	/**
	 * Index-aligned with views: BannerAdapter reads adList.get(position) for the page it builds
	 * from views.get(position).
	 */
	private List<Advertisement.AdvertisementInfo> adList=new ArrayList<>();
	private ListView shopping_listView;
	private MyTextView vpText;
	/**
	 * Shared with HomeAdapter; a row at list view position p is list.get(p - 1) because the banner
	 * header takes position 0.
	 */
	private List<Prefecture.PrefactureInfo> list=new ArrayList<>();
	/*界面指示点*/
	private LinearLayout viewPaper_bottomPoint_layout;
	/**
	 * Stays null until the first ad answer reaches initViewPager, which is why ScrollTask checks
	 * it.
	 */
	private ArrayList<ImageView> views;
	/*pageView指示点*/
	private ArrayList<View> dots;
	/*banner*/
	private ViewPager bannerVp;
	/*banner头部view*/
	private View banner_view;
	/*banner适配器*/
	private BannerAdapter viewPaperAdapter;
	/*banner标注点*/
	private int currentItem=0;
	/*banner滚动任务*/
	private ScheduledExecutorService scheduledExecutorService;
	/* 定义一个延迟执行周期任务对象 */
	private ScheduledFuture<?> future;
	private ImageView right_iv,up_iv;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		((TextView)onfindViewById(R.id.title_tv)).setText(getResources().getString(R.string.fanli));
		right_iv=(ImageView)onfindViewById(R.id.right_iv);
		right_iv.setImageResource(R.mipmap.seek);
		right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(activity,SeekActivity.class);
				activity.startActivity(intent);
			}
		});
		up_iv=(ImageView)onfindViewById(R.id.up_iv);
		// Inflated without a parent and attached later as the list header; initViewPager looks up
		// the pager and dot layout inside it.
		banner_view=LayoutInflater.from(activity).inflate(R.layout.head_home,null);
		vpText=(MyTextView)onfindViewById(R.id.vpText);
		vpText.setFocusable(true);
		vpText.requestFocus();
		vpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,NoticeActivity.class);
				activity.startActivity(intent);
			}
		});

		shopping_listView=(ListView)onfindViewById(R.id.shopping_listView);
		// ListView reports only child positions, not a pixel offset. This listener records each
		// first-visible row's height and top by position, so getScrollY can rebuild the distance
		// scrolled.
		shopping_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mCurrentfirstVisibleItem = 0;
			private SparseArray recordSp = new SparseArray(0);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView =absListView.getChildAt(0);
				if (firstView != null) {
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if (itemRecord == null) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
					// Example: rows 0 and 1 were recorded at heights 300 and 120, and row 2 is
					// first with top -40. That gives 300 + 120 + 40 = 460, which is above 0, so
					// the up button shows.
					int h = getScrollY();//滚动距离
					LogUtil.debugE("info","******"+h);
					if(h>0){
						up_iv.setVisibility(View.VISIBLE);
					}else{
						up_iv.setVisibility(View.GONE);
					}
				}
			}
			private int getScrollY() {
				int height = 0;
				// Rows never seen as first visible have no record and add 0 to the sum.
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (itemRecod != null) {
						height += itemRecod.height;
					}
				}
				ItemRecod firstItemRecord = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
				if (firstItemRecord == null) {
					firstItemRecord = new ItemRecod();
				}
				// The first row's top is zero or negative while it is partly scrolled off, so
				// subtracting it adds the hidden part.
				return height - firstItemRecord.top;
			}

			class ItemRecod {
				int height = 0;
				int top = 0;
			}
		});
		up_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shopping_listView.smoothScrollToPositionFromTop(0,0);
			}
		});
		//首页广告
		getAppAdList();
	    // The header goes in before setAdapter because older platform versions reject headers
	    // added after an adapter is set. getAppAdList has only started a request, so the banner is
	    // filled later in its callback.
	    shopping_listView.addHeaderView(banner_view);
		adapter=new HomeAdapter(list,activity);
		shopping_listView.setAdapter(adapter);
		// Shows cached areas straight away; getArea in onShow replaces them with the network
		// result.
		initData();
		shopping_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//位置0是banner头部
				if(position<1){
					return;
				}
				// Subtracts one to skip the banner header when mapping the clicked position to
				// list.
				Prefecture.PrefactureInfo prefactureInfo=list.get(position-1);
				Intent intent=new Intent(activity,GoodListActivity.class);
				intent.putExtra("title",prefactureInfo.getTitle());
				intent.putExtra("id",prefactureInfo.getId());
				intent.putExtra("isHome",true);
				activity.startActivity(intent);
			}
		});
		//获取公告
		getNotice();
	}

	private void initData() {
		list.clear();
		Prefecture data = (Prefecture) CacheConstant.getCacheHomeArea(getActivity());
		// A cached answer is used only if its err_code equals the success code; otherwise the list
		// stays empty.
		if (data != null && data.getErr_code().equals(Constant.code)) {
			list.addAll(data.getResult());
			adapter.notifyDataSetChanged();
		}
	}

	/*获取公告*/
	private void getNotice() {
		// The loading dialog is tied to onBefore and onAfter; onError does nothing, so a failed
		// request leaves the notice text unchanged.
		MyHttpUtil.getInstance(activity).getData(getAnnounce, null, new ResultCallback<Notice>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				showLoadDialog();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dismissLoadDialog();
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(Notice response) {
				if(response.getErr_code().equals(Constant.code)){
					NoticeInfo noticeInfo=response.getResult();
					if(noticeInfo!=null){
						vpText.setText(noticeInfo.getContent());
					}
				} else if(response.getErr_code().equals("10032")){
					Intent intent=new Intent(activity,LoginActivity.class);
					startActivity(intent);
				} else {
					showToast(response.getErr_msg());
				}
			}
		});
	}

	/*获取地区*/
	private void getArea() {
		MyHttpUtil.getInstance(activity).getData(getArea, null, new ResultCallback<Prefecture>() {
			@Override
			public void onError(Call call, Exception e) {
			}
			@Override
			public void onResponse(Prefecture response) {
				// On a non-success code the current list and cache are kept and only the message
				// is shown.
				if(!response.getErr_code().equals(Constant.code)){
					showToast(response.getErr_msg());
					return;
				}
				List<Prefecture.PrefactureInfo> p_list=response.getResult();
				if(p_list==null){
					p_list=new ArrayList<>();
				}
				list.clear();
				list.addAll(p_list);
				adapter.notifyDataSetChanged();
				// The whole response is cached so that initData can restore it on the next
				// initView.
				CacheConstant.CacheHomeArea(getActivity(),response);
			}
		});
	}
	/*获取首页广告*/
	private void getAppAdList() {
		MyHttpUtil.getInstance(activity).getData(getAppAdList,null, new ResultCallback<Advertisement>() {
			@Override
			public void onError(Call call, Exception e) {

			}
			@Override
			public void onResponse(Advertisement response) {
				// A null result counts as empty, so initViewPager then builds zero pages and zero
				// dots.
				List<Advertisement.AdvertisementInfo> ads=response.getResult();
				if(ads==null){
					ads=new ArrayList<>();
				}
				adList.clear();
				adList.addAll(ads);
				initViewPager();
			}
		});

	}


	/*banner轮播图*/
	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so a page matches a view only by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView)object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView iv=views.get(position) ;
			// The image URL is Constant.ImageUrl followed by the ad's image path. The loading_pic2
			// placeholder set in initViewPager shows until the loader replaces it.
			activity.getImageLoader().displayImage(Constant.ImageUrl+adList.get(position).getAd_image(),iv);
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position_id "1" opens goods details with the ad id and goods id. Any other
					// value opens the area list, with the same extras as a row click.
					if(adList.get(position).getPosition_id().equals("1")){
						//商品详情
						Intent intent=new Intent(activity,GoodDetailsActivity.class);
						intent.putExtra("rid",adList.get(position).getAd_id());
						intent.putExtra("gid",adList.get(position).getAd_goods_id());
						startActivity(intent);
					}else{
						//地区专区
						Intent intent=new Intent(activity,GoodListActivity.class);
						intent.putExtra("title",adList.get(position).getAd_name());
						intent.putExtra("id",adList.get(position).getAd_area_id());
						intent.putExtra("isHome",true);
						activity.startActivity(intent);
					}
				}
			});
			return views.get(position);
		}
	}

	private void initViewPager() {
		viewPaper_bottomPoint_layout=(LinearLayout)banner_view.findViewById(R.id.viewPaper_bottomPoint_layout);
		bannerVp=(ViewPager)banner_view.findViewById(R.id.home_bannerVp);
		views=new ArrayList<>();
		View bannerView;
		for (int i = 0; i < adList.size(); i++) {
			bannerView=new ImageView(activity);
			bannerView.setBackgroundColor(0x00000000);
			((ImageView)bannerView).setImageResource(R.drawable.loading_pic2);
			bannerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			((ImageView)bannerView).setScaleType(ImageView.ScaleType.FIT_XY);
			views.add((ImageView)bannerView);
		}
		dots = new ArrayList<View>();
		View dotV ;
		for (int i = 0; i < views.size(); i++) {
			// Each dot is 10 by 10 pixels with 5 pixels of margin on each side, so dot centres are
			// 20 pixels apart.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			//每个圆点的间距
			params.leftMargin = 5;
			params.rightMargin = 5;
			dotV = new View(activity);
			dotV.setBackgroundResource(R.mipmap.dot2);
			dotV.setLayoutParams(params);
			viewPaper_bottomPoint_layout.addView(dotV);
			dots.add(dotV);
		}
		viewPaperAdapter=new BannerAdapter();
		bannerVp.setAdapter(viewPaperAdapter);
		bannerVp.setCurrentItem(0);
		// The guard keeps an empty ad list from failing when the first dot is highlighted.
		if (dots.size() > 0) {
			dots.get(0).setBackgroundResource(R.mipmap.dot1);
		}

		bannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPosition = 0;
			@Override
			public void onPageSelected(int position) {
				// The adapter count equals views.size(), so the modulo returns the position
				// unchanged.
				int newPosition = position % views.size();
				dots.get(oldPosition).setBackgroundResource(R.mipmap.dot2);
				oldPosition = newPosition;
				dots.get(newPosition).setBackgroundResource(R.mipmap.dot1);
				// Locks on bannerVp, the same lock ScrollTask and handler use, so a swipe and a
				// timer tick do not interleave their updates to currentItem.
				synchronized (bannerVp) {
					currentItem = newPosition;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on every start because onStop shuts down the old one, and a
		// shut-down executor cannot take new tasks. The first tick comes after 1 second and then
		// one every 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		future =scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		//当界面不可见的时候停止切换
		scheduledExecutorService.shutdown();
	}

	private class ScrollTask implements Runnable {
		public void run() {
			// Until the first ad answer has built the banner there is nothing to scroll.
			if (views == null) {
				return;
			}
			// Example with 3 ads: currentItem 2 becomes 3, and handler shows 3 % 3 = 0. The next
			// tick sees 0, which is below 3, and moves to 1.
			synchronized (bannerVp) {
				if (currentItem >= views.size()) {
					currentItem = 0;
				} else {
					currentItem++;
				}
				// The ViewPager is not touched here; the message makes handler change the page on
				// the thread that created the handler.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skipping an empty banner avoids a modulo by zero.
			if(views.size()!=0){
				synchronized (bannerVp) {
					currentItem=currentItem%views.size();
					bannerVp.setCurrentItem(currentItem);
				}
			}
		}
	};

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_home;
	}
	@Override
	public void onShow() {
		//获取地区
		getArea();
		vpText.setFocusable(true);
		vpText.requestFocus();
	}

	@Override
	public String setTitleString() {
		return getResources().getString(R.string.fanli);
	}
}
