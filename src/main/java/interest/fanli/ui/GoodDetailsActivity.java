/*
 * Shows one product's details and lets the user favourite it, call customer service, add it to the
 * cart or buy it at once. initView wires the views and listeners, starts a five-second banner
 * timer and calls getGoodDetails, whose response fills goodInfo and rebuilds the banner and
 * parameter list through setGoodInfo. Most actions first require Constant.account and a loaded
 * goodInfo, and each network reply is checked against Constant.code before anything changes. The
 * banner shares currentItem between ScrollTask, the touch listener and the page listener, and
 * onStop and onRestart stop and recreate its executor.
 */
package interest.fanli.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.GoodEvaluateAdapter;
import interest.fanli.adapter.GoodMsgAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.NoAddressDialog;
import interest.fanli.dialog.ReturnDialog;
import interest.fanli.model.Evaluation;
import interest.fanli.model.General;
import interest.fanli.model.GoodAttr;
import interest.fanli.model.GoodDetails;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.OrderDetailsInfo;
import interest.fanli.popupwindows.ChooseSizePopupWindows;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * @ClassName: GoodDetailsActivity
 * @Description: 商品详情
 */
public class GoodDetailsActivity extends BZYBaseActivity implements HttpUrl, View.OnClickListener {
	//打电话调用
	public static final int REQUEST_TELL = 101;
	/* ViewPaper */
	private ViewPager bannerVp;// 图片滑动
	/**
	 * Rebuilt on each initViewPager call; its page count is views.size(), so the banner does not
	 * loop endlessly and wrapping is done through currentItem.
	 */
	private BannerAdapter viewPaperAdapter;// viewPaper适配器
	/**
	 * Holds one preallocated ImageView per image path, reused by BannerAdapter.instantiateItem; it
	 * stays null until the first details response arrives.
	 */
	private ArrayList<ImageView> views;// 滑动的图片集合
	private LinearLayout viewPaper_bottomPoint_layout;// 图片滑动点布局
	/**
	 * Parallel to views: dots.get(i) is the indicator for page i, swapped between dot1 (selected)
	 * and dot2.
	 */
	private ArrayList<View> dots; // 图片标题正文的那些点
	/**
	 * Runs ScrollTask on a background thread; it is shut down in onStop and replaced in onRestart.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/* 自动轮播启用，停用 */
	private ScheduledFuture<?> future;
	/* 接收下一个视图 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the UI thread, since the Handler is created with the activity, so ScrollTask and
		// the touch listener can post here instead of touching the ViewPager themselves.
		// currentItem may reach views.size(), and the modulo wraps it: with 3 images, 3 % 3 = 0
		// returns to the first page.
		public void handleMessage(Message msg) {
			currentItem = currentItem % views.size();
			bannerVp.setCurrentItem(currentItem);
		}
	};
	private int mScreenWidth;
	private int startX, endX;
	/**
	 * Written by ScrollTask, the touch listener and onPageSelected; it ranges from 0 to
	 * views.size() before the handler wraps it.
	 */
	private int currentItem;// 当前页面
	private TextView name_tv,//名字
	current_price_tv,//当前价格
	original_price_tv,//原始价格
	postage_tv,//邮费
	sales_tv,// 月销量
	inventory_tv;//库存

	private ImageView collect__iv;
	private MyListView msg_lv,//参数详情列表
	evaluate_lv;//商品评价列表
	private GoodMsgAdapter msgAdapter;
	private GoodEvaluateAdapter evaluateAdapter;
	/**
	 * One inner list per attribute group, in the order the goods_attribute map's values iterate;
	 * filled in setGoodInfo.
	 */
	private List<List<GoodAttr>> msgList = new ArrayList<>();
	private List<Evaluation.EvaluationInfo> evaluateList = new ArrayList<>();
	private View evaluate_line,parameter_line;
	//商品详情对象
	private GoodInfo goodInfo;

	//收藏的商品是否选中
	private boolean isCollect;
	//轮播图列表
	private String[] imageList;

	/**
	 * Called once to bind views and listeners; the details request fires last, so every view field
	 * is assigned before setGoodInfo can use it.
	 */
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		((TextView) onfindViewById(R.id.title_tv)).setText("商品详情");
		((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
		((ImageView) onfindViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The screen width is kept for the banner swipe threshold in the touch listener.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 获取屏幕宽度
		name_tv= (TextView) onfindViewById(R.id.name_tv);
		current_price_tv= (TextView) onfindViewById(R.id.current_price_tv);
		original_price_tv= (TextView) onfindViewById(R.id.original_price_tv);
		postage_tv= (TextView) onfindViewById(R.id.postage_tv);
		sales_tv= (TextView) onfindViewById(R.id.sales_tv);
		inventory_tv= (TextView) onfindViewById(R.id.inventory_tv);
		msg_lv = (MyListView) onfindViewById(R.id.msg_lv);
		collect__iv= (ImageView) onfindViewById(R.id.collect__iv);

		msgAdapter = new GoodMsgAdapter(msgList, this);
		evaluate_line = onfindViewById(R.id.evaluate_line);
		parameter_line = onfindViewById(R.id.parameter_line);
		msg_lv.setAdapter(msgAdapter);
		evaluate_lv = (MyListView) onfindViewById(R.id.evaluate_lv);
		evaluateAdapter = new GoodEvaluateAdapter(evaluateList, this);
		evaluate_lv.setAdapter(evaluateAdapter);
		// Toggles the favourite state. Without a login it opens LoginActivity, and before the
		// details load it does nothing.
		onfindViewById(R.id.collect__ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String>list=new ArrayList<>();
				if(Constant.account==null){//未登录
					showToast("请先登陆");
					Intent intent = new Intent(GoodDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}else if(goodInfo!=null){
					list.add(Constant.account.getResult().getMid());
					int type = -1;
					// Removing a collection sends collect_id with delMemberCollectGoods. Adding one
					// sends goods_id with addMemberCollectGoods.
					if (isCollect) {
						list.add(goodInfo.getCollect_id());
						type = delMemberCollectGoods;
					}else{
						list.add(goodInfo.getGoods_id());
						type = addMemberCollectGoods;
					}
					// The request type is chosen above, and the list always holds the member id
					// followed by one id.
					MyHttpUtil.getInstance(GoodDetailsActivity.this).getData(type, list, new ResultCallback<General>() {
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(General response) {
							// The flag and the icon change only when the server accepts, so a
							// failed request leaves the old state shown.
							if(response.getErr_code().equals(Constant.code)){
								if(isCollect){
									isCollect=false;
									collect__iv.setImageResource(R.mipmap.collect);
									showToast("删除成功");
								}else{
									isCollect=true;
									// The id returned by the add request is stored so that a later
									// tap can remove it with delMemberCollectGoods.
									goodInfo.setCollect_id(response.getResult());
									collect__iv.setImageResource(R.mipmap.collect_red);
									showToast("收藏成功");
								}
							}else {
								showToast(response.getErr_msg());
							}
						}
					});

				}
			}
		});
		onfindViewById(R.id.car_ll).setOnClickListener(this);
		onfindViewById(R.id.graphic_ll).setOnClickListener(this);
		// Asks for confirmation first; the call itself goes through TellPermission only after the
		// positive button.
		onfindViewById(R.id.service__ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReturnDialog.Builder builder=new ReturnDialog.Builder(GoodDetailsActivity.this);
				builder.setMessage("是否拨打000-00000000");
				builder.setTitle("提示");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TellPermission();
					}
				});
				builder.create().show();
			}
		});
		// The parameter and evaluation tabs are exclusive: each shows its own list and underline
		// and hides the other pair.
		onfindViewById(R.id.parameter_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluate_lv.setVisibility(View.GONE);
				msg_lv.setVisibility(View.VISIBLE);
				parameter_line.setVisibility(View.VISIBLE);
				evaluate_line.setVisibility(View.GONE);
			}
		});
		onfindViewById(R.id.evaluate_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluate_lv.setVisibility(View.VISIBLE);
				msg_lv.setVisibility(View.GONE);

				parameter_line.setVisibility(View.GONE);
				evaluate_line.setVisibility(View.VISIBLE);
				// Evaluations are fetched again on every tap, once the details have loaded.
				if (goodInfo != null) {
					getGoodEvaluate();
				}
			}
		});
		onfindViewById(R.id.choose_size_ll).setOnClickListener(this);
		onfindViewById(R.id.add_buy_car_tv).setOnClickListener(this);
		onfindViewById(R.id.buy_tv).setOnClickListener(this);

		evaluate_lv.setVisibility(View.GONE);
		evaluate_line.setVisibility(View.GONE);


		// The first scroll comes after 1 second, then every 5; ScrollTask returns early until the
		// banner exists.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔5秒切换一次图片
		future = scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);

		getGoodDetails();
	}


	/**
	 * Calls straight away when CALL_PHONE is already granted; otherwise it requests it with
	 * REQUEST_TELL.
	 */
	private void TellPermission() {
		int callPhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
		if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,
					new String[]{Manifest.permission.CALL_PHONE},
					REQUEST_TELL);
		}else {
			tellIntent();
		}
	}

	/**
	 * ACTION_CALL dials directly instead of opening the dialer, so this must only run with
	 * CALL_PHONE granted.
	 */
	private void tellIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + "000-00000000"));
		startActivity(intent);
	}

	/**
	 * Fetches the product and fills the page; it runs from initView and again on each onRestart,
	 * so favourite and stock values refresh after returning.
	 */
	private void getGoodDetails() {
		List<String>list=new ArrayList<>();
		// The request takes rid, then gid, then the member id, in that order.
		list.add(""+getIntent().getStringExtra("rid"));
		list.add(""+getIntent().getStringExtra("gid"));
		// A guest still gets the details and sends an empty member id.
		if(Constant.account==null){
			list.add("");
		}else {
			list.add(Constant.account.getResult().getMid());
		}
		MyHttpUtil.getInstance(this).getData(getRestaurantGoodsInfo, list, new ResultCallback<GoodDetails>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(GoodDetails response) {
				// A missing result leaves the page as it is, with no toast.
				if(response.getErr_code().equals(Constant.code)){
					goodInfo=response.getResult();
					if (goodInfo!=null){
						setGoodInfo(goodInfo);
					}
				}else if(response.getErr_code().equals("10032")){
					// Error code 10032 sends the user to login, here and in the cart and buy
					// replies.
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}else {
					showToast(response.getErr_msg());
				}
			}
		});
	}


	/**
	 * Copies the response into the text views, rebuilds the banner and parameter list, and sets
	 * the favourite flag that the collect button toggles.
	 */
	private void setGoodInfo(GoodInfo goodInfo) {
		name_tv.setText(goodInfo.getGoods_name());
		current_price_tv.setText("¥"+goodInfo.getShop_price());
		original_price_tv.setText("¥"+goodInfo.getMarket_price());
		inventory_tv.setText(goodInfo.getGoods_number());

		// A null sale count shows as "0笔".
		sales_tv.setText((goodInfo.getSalenum()==null?"0":goodInfo.getSalenum())+"笔");
		imageList=null;
		// The image paths are joined by '|', which split needs escaped as a regex; "a.jpg|b.jpg"
		// gives two banner pages.
		imageList=goodInfo.getGoods_img().split("\\|");
		Log.e("info","*-*-**-*-"+imageList.length);
		initViewPager();
		//产品参数设置
		Map<String,List<GoodAttr>> goodMsg = goodInfo.getGoods_attribute();
		// Each map value becomes one row group; the keys are dropped.
		Iterator<List<GoodAttr>> iterator = goodMsg.values().iterator();
		msgList.clear();
		while(iterator.hasNext()){
			List<GoodAttr> list=iterator.next();
			msgList.add(list);
		}
		msgAdapter.notifyDataSetChanged();
		// Any is_collect other than 0 counts as favourited.
		if(goodInfo.getIs_collect()==0){
			isCollect=false;
			collect__iv.setImageResource(R.mipmap.collect);
		}else {
			isCollect=true;
			collect__iv.setImageResource(R.mipmap.collect_red);
		}
		LogUtil.debugE("isCollect",goodInfo.getIs_collect()+"--"+isCollect);
	}

	/**
	 * Reloads the details and restarts the banner timer after the activity comes back into view.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getGoodDetails();
		// onStop shut the executor down, so the banner scrolls again on a new one.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		future = scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}


	/**
	 * Loads the evaluations of the current goods_id into evaluateList; the caller makes sure
	 * goodInfo is set.
	 */
	private void getGoodEvaluate() {
		List<String>list=new ArrayList<>();
		list.add(goodInfo.getGoods_id());
		MyHttpUtil.getInstance(this).getData(getRestaurantGoodEvaluation, list, new ResultCallback<Evaluation>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(Evaluation response) {
				if(response.getErr_code().equals(Constant.code)){
					List<Evaluation.EvaluationInfo> evaluations=response.getResult();
					// A null result clears the list instead of keeping the previous evaluations.
					if(evaluations==null){
						evaluations=new ArrayList<>();
					}
					evaluateList.clear();
					evaluateList.addAll(evaluations);
					evaluateAdapter.notifyDataSetChanged();
				}else {
					showToast(response.getErr_msg());
				}
			}
		});
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_good_details;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	/**
	 * Builds one ImageView and one dot per image path, attaches a new adapter and starts on page
	 * 0; it runs again whenever details are reloaded.
	 */
	private void initViewPager() {
		viewPaper_bottomPoint_layout = (LinearLayout) onfindViewById(R.id.viewPaper_bottomPoint_layout);
		bannerVp = (ViewPager) onfindViewById(R.id.home_bannerVp);
		views = new ArrayList<ImageView>();
		// Each page shows loading_pic until the image loader replaces it in instantiateItem.
		for (int i = 0; i < imageList.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setImageResource(R.drawable.loading_pic);
			iv.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
			views.add(iv);
		}
		Log.i("info", views.size() + "*******************");

		dots = new ArrayList<View>();
		// Old dots are removed, so a reload leaves exactly one dot per image.
		viewPaper_bottomPoint_layout.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 5;
			params.rightMargin = 5;
			View dotV = new View(this);
			dotV.setBackgroundResource(R.mipmap.dot2);
			dotV.setLayoutParams(params);
			viewPaper_bottomPoint_layout.addView(dotV);
			dots.add(dotV);
		}
		viewPaperAdapter = new BannerAdapter();
		bannerVp.setAdapter(viewPaperAdapter);
		bannerVp.setCurrentItem(0);
		// With no images there is no dot to highlight.
		if (dots.size() > 0) {
			dots.get(0).setBackgroundResource(R.mipmap.dot1);
		}
		// oldPosition belongs to this listener and so starts at 0 again whenever the banner is
		// rebuilt.
		bannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {
				// Syncing currentItem with the page shown lets ScrollTask carry on from a page the
				// user swiped to.
				int newPosition = position % views.size();
				dots.get(oldPosition).setBackgroundResource(R.mipmap.dot2);
				dots.get(newPosition).setBackgroundResource(R.mipmap.dot1);
				oldPosition = newPosition;
				currentItem = newPosition;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Handles a swipe left past the last page, which the ViewPager itself cannot do, by
		// wrapping to the first page.
		bannerVp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = (int) arg1.getX();
						break;
					case MotionEvent.ACTION_UP:
						endX = (int) arg1.getX();
						// The drag must exceed a third of the screen: on a 1080-pixel screen,
						// going from x=800 to x=300 is 500 > 360, so the banner advances; with 3
						// pages currentItem goes from 2 to 3, and the handler wraps it to 0.
						if (bannerVp.getCurrentItem() == (bannerVp.getAdapter().getCount() - 1)
								&& (startX - endX) > mScreenWidth / 3) {
							if (currentItem >= views.size()) {
								currentItem = 0;
							} else {
								currentItem++;
							}
							handler.obtainMessage().sendToTarget();
						}
						break;
				}
				// Returning false leaves the touch to the ViewPager, so normal swiping keeps
				// working.
				return false;
			}
		});
	}

	/**
	 * Shutting the executor down stops auto-scrolling while the page is hidden; a shut-down
	 * executor cannot be reused, hence the new one in onRestart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Shared by the size, cart, buy, graphic and cart-page views. Each needs a login, and nothing
	 * happens before the details load.
	 */
	@Override
	public void onClick(View v) {

		if(Constant.account==null){//未登录
			showToast("请先登陆");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else {
			if(goodInfo!=null) {
				switch (v.getId()) {
					case R.id.choose_size_ll:
					case R.id.add_buy_car_tv:
						//判断是否属性弹窗
						boolean isAttr=false;
						// A group whose first entry has attr_type "1" is one the user must choose
						// from, so a single such group calls for the size popup.
						Iterator<List<GoodAttr>> iterator = goodInfo.getGoods_attribute().values().iterator();
						while(iterator.hasNext()){
							List<GoodAttr> goodAttrList = iterator.next();
							if(goodAttrList.get(0).getAttr_type().equals("1")){
								isAttr=true;
								break;
							}
						}
						// A product with no such group goes straight into the cart with quantity 1
						// and no attributes.
						if(!isAttr) {
							addGoodsToCart(null,1);
							return;
						}

						// Gathers only the selectable groups and logs their selection state before
						// the popup opens.
						List<List<GoodAttr>> list=new ArrayList<>();
						Map<String,List<GoodAttr>> goodAttrMap = goodInfo.getGoods_attribute();
						iterator = goodAttrMap.values().iterator();
						while (iterator.hasNext()) {
							List<GoodAttr> goodAttrList = iterator.next();
							if(goodAttrList!=null && goodAttrList.size()>0) {
								GoodAttr attr = goodAttrList.get(0);
								if (attr.getAttr_type().equals("1")) {
									list.add(goodAttrList);
								}
							}
						}
						for (int j = 0; j < list.size(); j++) {
							List<GoodAttr> goodAttrList=list.get(j);
							for (int i = 0; i < goodAttrList.size(); i++) {
								GoodAttr goodAttr=goodAttrList.get(i);
								if(goodAttr!=null) {
									LogUtil.debugE("info12",i+":"+goodAttr.isSelect()+":"+goodAttr.getAttr_value());
								}
							}
						}
						LogUtil.debugE("info12","++++++++++++++++++++++++++++++");
						// The popup reports the chosen attribute ids and quantity through
						// BuyInterface, and those are passed to addGoodsToCart.
						new ChooseSizePopupWindows(GoodDetailsActivity.this, v, goodInfo, new ChooseSizePopupWindows.BuyInterface() {
							@Override
							public void buy(String[] sizeList, int num) {
								addGoodsToCart(sizeList, num);
							}
						});
						break;
					// Opens the graphic details page for this product by its goods id.
					case R.id.graphic_ll:
						Intent intent1 = new Intent(this, GraphicActivity.class);
						intent1.putExtra("goodId", goodInfo.getGoods_id());
						startActivity(intent1);
						break;
					// Opens MainActivity with type 1.
					case R.id.car_ll:
						Intent intent2=new Intent(this,MainActivity.class);
						intent2.putExtra("type",1);
						startActivity(intent2);
						break;
					case R.id.buy_tv:
						//判断是否属性弹窗
						boolean isAttr1=false;
						// The same selectable-group check as for the cart, here for buying now.
						Iterator<List<GoodAttr>> iterator1 = goodInfo.getGoods_attribute().values().iterator();
						while(iterator1.hasNext()){
							List<GoodAttr> goodAttrList = iterator1.next();
							if(goodAttrList.get(0).getAttr_type().equals("1")){
								isAttr1=true;
								break;
							}
						}
						// Without choices it orders quantity 1 at once.
						if(!isAttr1){
							buyShopGoods(null,1);
							return;
						}

						ChooseSizePopupWindows chooseSizePopupWindows = new ChooseSizePopupWindows(GoodDetailsActivity.this, v, goodInfo, new ChooseSizePopupWindows.BuyInterface() {
							@Override
							public void buy(String[] sizeList, int num) {
								buyShopGoods(sizeList, num);
							}
						});
						// Marks the popup as a buy, not an add-to-cart.
						chooseSizePopupWindows.setBuy(true);
						break;
				}
			}
		}
	}
	/*
		商品添加到购物车
	 */
	private void addGoodsToCart(String[] sizeList, int num) {
		// Sends the add-to-cart request. The caller has already checked the login, since the
		// member id is read without a null check.
		List<String>list=new ArrayList<>();
		list.add(Constant.account.getResult().getMid());
		list.add(goodInfo.getGoods_id());
		// addGoodsToCart takes parameters in this order: member id, goods id, quantity, attributes.
		list.add(""+num);
		String attrIds="";
		// The chosen goods_attr_ids are joined with commas, and the trailing comma is cut off;
		// ["12","34"] becomes "12,34". With null or no ids, an empty string is sent.
		if(sizeList!=null && sizeList.length>0){
			for (int i = 0; i < sizeList.length; i++) {
				attrIds+=sizeList[i]+",";
			}
			attrIds=attrIds.substring(0, attrIds.length()-1);
		}
		list.add(attrIds);
		MyHttpUtil.getInstance(this).getData(addGoodsToCart, list, new ResultCallback<General>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(General response) {
				// On success the server's result text is shown as the toast, and the attribute
				// selection state is logged.
				if(response.getErr_code().equals(Constant.code)){
					showToast(response.getResult());

				List<List<GoodAttr>> list=new ArrayList<>();
				Map<String,List<GoodAttr>> goodAttrMap = goodInfo.getGoods_attribute();
				Iterator<List<GoodAttr>> iterator1 = goodAttrMap.values().iterator();
				while (iterator1.hasNext()) {
					List<GoodAttr> goodAttrList = iterator1.next();
					if(goodAttrList!=null && goodAttrList.size()>0) {
						GoodAttr attr = goodAttrList.get(0);
						if (attr.getAttr_type().equals("1")) {
							list.add(goodAttrList);
						}
					}
				}
				for (int j = 0; j < list.size(); j++) {
					List<GoodAttr> goodAttrList=list.get(j);
					for (int i = 0; i < goodAttrList.size(); i++) {
						GoodAttr goodAttr=goodAttrList.get(i);
						if(goodAttr!=null) {
							LogUtil.debugE("info12",i+":"+goodAttr.isSelect()+":"+goodAttr.getAttr_value());
						}
					}
				}
				LogUtil.debugE("info12","******************************");
				}else if(response.getErr_code().equals("10032")){
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else {
					showToast(response.getErr_msg());
				}

			}
		});
	}
	/**
	 * 立即购买商品
	 * @param sizeList
	 * @param num
	 */
	private void buyShopGoods(String[] sizeList, final int num) {
		// Places an immediate order in the same parameter order as the cart request: member id,
		// goods id, quantity, attribute ids.
		List<String>list=new ArrayList<>();
		list.add(Constant.account.getResult().getMid());
		list.add(goodInfo.getGoods_id());
		list.add(""+num);
		String attrIds="";
		// Here the ids are joined with single spaces, so ["12","34"] becomes "12 34", unlike the
		// commas used for the cart request.
		if(sizeList!=null && sizeList.length>0){
			for (int i = 0; i < sizeList.length; i++) {
				attrIds+=sizeList[i]+" ";
			}
			attrIds=attrIds.substring(0, attrIds.length()-1);
		}
		list.add(attrIds);
		LogUtil.debugE("info",list.get(0)+":"+list.get(1)+":"+list.get(2)+":"+list.get(3));

		// A successful reply carries the new order, whose id opens OneKeyBuyActivity.
		MyHttpUtil.getInstance(this).getData(buyShopGoods, list, new ResultCallback<OrderDetailsInfo>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(final OrderDetailsInfo response) {
				if(response.getErr_code().equals(Constant.code)) {
					Intent intent1=new Intent(GoodDetailsActivity.this,OneKeyBuyActivity.class);
					intent1.putExtra("order_id",response.getResult().getOrder_id());
					startActivity(intent1);
				}else if(response.getErr_code().equals("10027")){
					// Error code 10027 offers to open AddAddressActivity; either button closes the
					// dialog.
					NoAddressDialog dialog = new NoAddressDialog(GoodDetailsActivity.this);
					dialog.setListener(new NoAddressDialog.DialogClickListener() {
						@Override
						public void positiveListener(final Dialog dialog) {
							Intent intent = new Intent(GoodDetailsActivity.this, AddAddressActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}

						@Override
						public void negativeButton(final Dialog dialog) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if(response.getErr_code().equals("10032")){
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else {
					showToast(response.getErr_msg());
				}
			}
		});
	}
	/**
	 * 轮播图适配器
	 */
	private class BannerAdapter extends PagerAdapter {

		/**
		 * Follows views, so the pager always has exactly one page per image path.
		 */
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		/**
		 * Reuses the preallocated view for this position and loads Constant.ImageUrl plus the
		 * matching path into it, so views and imageList must stay the same length.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = views.get(position);
			getImageLoader().displayImage(Constant.ImageUrl+imageList[position], iv);
			((ViewPager) container).addView(iv);
			return views.get(position);
		}

	}

	/**
	 * Timer body: advances currentItem on the executor thread and leaves the page change to the
	 * handler on the UI thread.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Until the details have built the banner there is nothing to scroll.
			if (views == null) {
				return;
			}
			// Locks on the pager object while currentItem is read and advanced.
			synchronized (bannerVp) {
				// After the last page currentItem reaches views.size(); the next run resets it to
				// 0, and the handler's modulo already shows page 0 for the value views.size().
				if (currentItem >= views.size()) {
					currentItem = 0;
				} else {
					currentItem++;
				}
				handler.obtainMessage().sendToTarget();
			}
		}
	}

}
