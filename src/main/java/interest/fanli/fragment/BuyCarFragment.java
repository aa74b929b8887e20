/*
 * Shows the signed-in account's cart items in a swipe list, keeps a running count and price total
 * for the items chosen for checkout, and lets the user delete items or send the chosen ones to an
 * order request. The item list is shared by reference with the adapter. Every change to the list
 * or to an item's choose/delete flag is followed by notifyDataSetChanged and usually total().
 * initView must run before onShow, because getCarGoods, delete and total use the adapter, swipe
 * layout and bottom views that initView and setListView create. Requests pass Constant.account's
 * mid first, so onShow only loads when an account is set. A reply whose err_code equals
 * Constant.code is handled as success, and "10032" opens LoginActivity.
 */
package interest.fanli.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.GoodCarAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.DeleteRemindDialog;
import interest.fanli.dialog.NoAddressDialog;
import interest.fanli.model.BuyCar;
import interest.fanli.model.General;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.Order;
import interest.fanli.swipemenulistview.SwipeMenu;
import interest.fanli.swipemenulistview.SwipeMenuCreator;
import interest.fanli.swipemenulistview.SwipeMenuItem;
import interest.fanli.swipemenulistview.SwipeMenuListView;
import interest.fanli.ui.AddAddressActivity;
import interest.fanli.ui.AffirmActivity;
import interest.fanli.ui.GoodDetailsActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MainActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.VerticalSwipeRefreshLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BuyCarFragment extends BaseFragment implements HttpUrl {

	/**
	 * Shown only when a successful load returns no items, and hidden otherwise.
	 */
	private View empty_ll;
	private SwipeMenuListView good_lv;
	private VerticalSwipeRefreshLayout swipeLayout;
	// 底部界面
	private View delete_ll; // 删除界面
	private ImageView circle_iv; // 全选的圆圈
	private TextView total_tv; // 合计的钱
	private TextView all_num_tv; // 合计的个数
	private TextView right_tv; // title的右边的
	/**
	 * Toggled by the title's right text. When true and the list is non-empty, the delete bar
	 * replaces the total bar, and the adapter is told so that row taps stop opening item details.
	 */
	private boolean isEdit = false;
	// 存放数据
	private List<GoodInfo> list = new ArrayList<>();

	/**
	 * Built in setListView over the same list instance this fragment fills. It calls total() back
	 * when a row changes, so the bottom totals follow per-item toggles.
	 */
	private GoodCarAdapter adapter;
	private View total_ll;
	// 删除
	private ImageView delete_circle_iv;
	/**
	 * Select-all state of the delete bar. It is cleared after a successful delete so that the icon
	 * and the flag agree with the reloaded list.
	 */
	private boolean isAllDelete = false;
	/**
	 * Select-all state for checkout. getCarGoods re-applies it to freshly loaded items, and onShow
	 * clears it.
	 */
	private boolean isAllIn;
	private boolean isOne=true;
	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_buy_car;
	}

	@Override
	public String setTitleString() {
		return null;
	}

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		setTitleView();
		empty_ll = onfindViewById(R.id.empty_ll);
		circle_iv = (ImageView) onfindViewById(R.id.circle_iv);
		delete_circle_iv = (ImageView) onfindViewById(R.id.delete_circle_iv);
		all_num_tv = (TextView) onfindViewById(R.id.all_num_tv);
		total_tv = (TextView) onfindViewById(R.id.total_tv);
		total_ll = onfindViewById(R.id.total_ll);
		delete_ll = onfindViewById(R.id.delete_ll);
		good_lv = (SwipeMenuListView) onfindViewById(R.id.good_lv);
		setListView();
		isOne=true;
		setListener();
	}

	/**
	 * Sets every item's delete flag to the new select-all state rather than inverting each item,
	 * so a partly marked list becomes fully marked on the first tap.
	 */
	private void updateDeleteCircle() {
		if (isAllDelete) {
			for (int i = 0; i < list.size(); i++) {
				GoodInfo good = list.get(i);
				good.setDelete(false);
				list.set(i, good);
			}
			isAllDelete = false;
			delete_circle_iv.setImageResource(R.mipmap.circle);
		} else {
			for (int i = 0; i < list.size(); i++) {
				GoodInfo good = list.get(i);
				good.setDelete(true);
				list.set(i, good);
			}
			isAllDelete = true;
			delete_circle_iv.setImageResource(R.mipmap.choose_red);
		}
		adapter.notifyDataSetChanged();
	}

	private void setListener() {
		circle_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateCircle();
				total();
			}
		});
		delete_circle_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDeleteCircle();
				total();
			}
		});
		// all_num_tv doubles as the checkout button. It walks the list from the end, so chosen
		// items with rec_id 5 then 9 in list order build "9,5," and then "9,5" once the trailing
		// comma is cut.
		all_num_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> parameterList = new ArrayList<>();
				parameterList.add(Constant.account.getResult().getMid());
				String choose_ids = "";// 选择商品的rec_id
				for (int i = list.size() - 1; i >= 0; i--) {
					GoodInfo good = list.get(i);
					if (good.isChoose()) {
						choose_ids = choose_ids + good.getRec_id() + ",";
					}
				}
				// An empty string means no item is chosen, so no request is sent.
				if (choose_ids.equals("")) {
					showToast("请选择商品");
				} else {
					LogUtil.debugE("info", choose_ids+"*"+choose_ids + "*");
					choose_ids=choose_ids.substring(0, choose_ids.length() - 1);
					parameterList.add(choose_ids);
					MyHttpUtil.getInstance(activity).getData(setOrder,parameterList,new ResultCallback<Order>() {
								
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
								public void onResponse(Order response) {
									// A null result becomes an empty list, so AffirmActivity
									// always receives an "orderList" extra.
									if(response.getErr_code().equals(Constant.code)){
										List<Order.MyOrderInfo> orderList = response.getResult();
										if (orderList == null) {
											orderList = new ArrayList<Order.MyOrderInfo>();
										}
										Intent intent=new Intent(activity, AffirmActivity.class);
										intent.putExtra("orderList",(Serializable)orderList);
										activity.startActivity(intent);
									}else if(response.getErr_code().equals("10027")){//代表没添加收获地址
										NoAddressDialog dialog = new NoAddressDialog(activity);
										dialog.setListener(new NoAddressDialog.DialogClickListener() {
													
							
											@Override
											public void positiveListener(Dialog dialog) {
												Intent intent = new Intent(activity,
														AddAddressActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
							
											@Override
											public void negativeButton(Dialog dialog) {
												dialog.dismiss();
											}

										});
										dialog.show();
									}else if(response.getErr_code().equals("10032")){
										Intent intent = new Intent(activity,LoginActivity.class);
										startActivity(intent);
									}else{
										showToast(response.getErr_msg());
									}
								}
							});
				}

			}

		});
		// The dialog only appears when the list has items. On confirm, only items flagged isDelete
		// are sent, joined the same reversed, comma-separated way, and nothing is sent when none
		// are flagged.
		onfindViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (list.size() != 0) {
							DeleteRemindDialog.Builder builder = new DeleteRemindDialog.Builder(activity);
							builder.setMessage("您确定要删除购物车的商品吗?");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// 删除商品
											String delete_ids = "";
											for (int i = list.size() - 1; i >= 0; i--) {
												GoodInfo good = list.get(i);
												if (good.isDelete()) {
													delete_ids = delete_ids
															+ good.getRec_id() + ",";
												}
											}
											if (delete_ids.length()>0) {
												delete_ids = delete_ids.substring(0,delete_ids.length() - 1);
												delete(delete_ids);
											}
										}
									});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
	}
	/**
	 * Sends mid and the id string to delCartGoods. On success it resets the delete select-all and
	 * reloads the whole cart with getCarGoods instead of removing rows locally.
	 */
	private void delete(String delete_ids) {
		List<String> parameterList=new ArrayList<>();
		parameterList.add(Constant.account.getResult().getMid());
		parameterList.add(delete_ids);
		MyHttpUtil.getInstance(activity).getData(delCartGoods, parameterList,new ResultCallback<General>() {

				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(General response) {
						if (response.getErr_code().equals(Constant.code)) {
							activity.showToast("删除成功");
							isAllDelete=false;
							delete_circle_iv.setImageResource(R.mipmap.circle);
							getCarGoods();// 重新获取购物车数据
						} else if (response.getErr_code().equals("10032")) {
							Intent intent = new Intent(activity,LoginActivity.class);
							startActivity(intent);
						} else {
							showToast(response.getErr_msg());
						}
					}
				});
		// Runs as soon as getData returns, whatever the reply turns out to be.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Same toggle as updateDeleteCircle, but for the choose flag. Callers follow it with total(),
	 * which derives the circle icon again from the items.
	 */
	private void updateCircle(){
		if (isAllIn) {
			for (int i = 0; i < list.size(); i++) {
				GoodInfo good = list.get(i);
				good.setChoose(false);
				list.set(i, good);
			}
			isAllIn=false;
			circle_iv.setImageResource(R.mipmap.circle);
		} else {
			for (int i = 0; i < list.size(); i++) {
				GoodInfo good = list.get(i);
				good.setChoose(true);
				list.set(i, good);
			}
			isAllIn=true;
			circle_iv.setImageResource(R.mipmap.choose_red);
		}
		adapter.notifyDataSetChanged();
	}
	private void setListView() {

		// Only view type 0 gets a menu item. Types 1 and 2 build empty menus, and any other type
		// is left untouched because the switch has no default.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				case 1:
					createMenu2(menu);
					break;
				case 2:
					createMenu3(menu);
					break;
				}
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(activity.getApplicationContext());
				item1.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
				// set item width
				item1.setWidth(dp2px(70));
				// set item title
				item1.setTitle(getResources().getString(R.string.Delete));
				// set item title fontsize
				item1.setTitleSize(16);
				// set item title font color
				item1.setTitleColor(getResources().getColor(R.color.white));
				// add to menu
				menu.addMenuItem(item1);
			}

			private void createMenu2(SwipeMenu menu) {

			}

			private void createMenu3(SwipeMenu menu) {
				
			}
		};
		good_lv.setMenuCreator(creator);
		// The adapter works on this same list object, so items added or cleared later are seen
		// after notifyDataSetChanged.
		adapter = new GoodCarAdapter(list, activity,new GoodCarAdapter.ChangeInterface()
				{
					@Override
					public void callBack() {
						total();
					}
				});
		good_lv.setDistance(10);
		good_lv.setAdapter(adapter);

		good_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				DeleteRemindDialog.Builder builder = new DeleteRemindDialog.Builder(activity);
				builder.setMessage("您确定要删除该商品吗?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										String delete_ids = list.get(position).getRec_id();
										delete(delete_ids);
									}
								});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				builder.create().show();

				return true;
			}
		});

		good_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode row taps do nothing, so that they can be used for marking.
				if (!adapter.isEdit()) {
					Intent intent = new Intent(activity, GoodDetailsActivity.class);
					intent.putExtra("rid", list.get(position).getRid());
					intent.putExtra("gid", list.get(position).getGoods_id());
					activity.startActivity(intent);
				}
			}
		});

		// Pull-to-refresh reloads the cart, and every path of the load's response except a
		// non-success err_code ends the spinner.
		swipeLayout = (VerticalSwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getCarGoods();
			}
		});
		swipeLayout.setColorSchemeResources(R.color.title_bg);

	}

	/**
	 * 设置commonheader
	 */
	private void setTitleView() {
		((ImageView) onfindViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When MainActivity's type is 0, the back icon does nothing; onShow also
						// clears the icon image for that type.
						int type = ((MainActivity) activity).getType();
						if (type != 0) {
							activity.finish();
						}
					}
				});
		((TextView) onfindViewById(R.id.title_tv)).setText(getResources().getString(R.string.car));
		right_tv = (TextView) onfindViewById(R.id.right_tv);
		right_tv.setText(getResources().getString(R.string.edit));
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving edit mode recomputes totals, since choose flags may have changed through
				// the adapter. With an empty list both bars are hidden, otherwise exactly one is
				// shown.
				if (isEdit) {
					right_tv.setText(getResources().getString(R.string.edit));
					isEdit = false;
					adapter.setEdit(isEdit);
					adapter.notifyDataSetChanged();
					total();
					if (list.size() == 0) {
						delete_ll.setVisibility(View.GONE);
						total_ll.setVisibility(View.GONE);
					} else {
						delete_ll.setVisibility(View.GONE);
						total_ll.setVisibility(View.VISIBLE);
					}
				} else {
					right_tv.setText(getResources().getString(R.string.finish));
					isEdit = true;
					adapter.setEdit(isEdit);
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						delete_ll.setVisibility(View.GONE);
						total_ll.setVisibility(View.GONE);
					} else {
						delete_ll.setVisibility(View.VISIBLE);
						total_ll.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Only chosen items count. Quantity and price are stored as strings and parsed here, so a
	 * non-numeric value throws NumberFormatException. Example: chosen items of price "12.5" × "2"
	 * and "3.333" × "1" give num 3 and total 28.333.
	 */
	private void total() {
		int num = 0;
		double total = 0;
		boolean isAll = true;
		for (int i = 0; i < list.size(); i++) {
			GoodInfo good = list.get(i);
			if (good.isChoose()) {
				num += Integer.parseInt(good.getGoods_number());
				total += Double.parseDouble(good.getShop_price()) * Integer.parseInt(good.getGoods_number());
			} else {
				isAll = false;
			}
		}
		// The select-all icon shows as checked only when every item is chosen and there is at
		// least one item.
		if (isAll && list.size() > 0) {
			circle_iv.setImageResource(R.mipmap.choose_red);
		} else {
			circle_iv.setImageResource(R.mipmap.circle);
		}
		// Rounds half up to two places, but converting back to double drops trailing zeros, so
		// 28.333 shows as "28.33" while 28.30 shows as "28.3".
		total_tv.setText(new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"");
		all_num_tv.setText("结算(" + num + ")");
	}

	/**
	 * 获取购物车商品
	 */
	private void getCarGoods() {
		// The list is emptied before the request, and the list view told so; if the request fails,
		// it stays empty until the next load.
		list.clear();
		adapter.notifyDataSetChanged();
		// The cart is fetched with the account's mid as the only parameter.
		List<String> parameterList=new ArrayList<String>();
		parameterList.add(Constant.account.getResult().getMid());
		MyHttpUtil.getInstance(activity).getData(getCartGoodsInfo, parameterList,new ResultCallback<BuyCar>() {
			
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
						}

						@Override
						public void onAfter() {
							super.onAfter();
						}

						@Override
						public void onError(Call call, Exception e) {
							// On failure only the spinner is stopped and a network message is
							// shown; the list stays cleared.
							swipeLayout.setRefreshing(false);
							showToast(activity.getResources().getString(R.string.net_err));
						}

						@Override
						public void onResponse(BuyCar response) {
							if (response.getErr_code().equals(Constant.code)) {
								// The list is cleared again so that a second load finishing in
								// between cannot leave duplicate items.
								list.clear();
								// Items arrive grouped in a map. All groups are flattened into one
								// list in the map's iteration order, and a null map gives an empty
								// list.
								Map<String, List<GoodInfo>> goodMap = response.getResult();
								if (goodMap == null) {
									goodMap = new HashMap<String, List<GoodInfo>>();
								}
								for (List<GoodInfo> goodList : goodMap.values()) {
									for (int i = 0; i < goodList.size(); i++) {
										list.add(goodList.get(i));
									}
								}
								if(list.size()==0){
									empty_ll.setVisibility(View.VISIBLE);
								}else{
									empty_ll.setVisibility(View.GONE);
								}
								swipeLayout.setRefreshing(false);
								// Items loaded while select-all is on come back chosen, so the
								// checked icon stays correct after a refresh.
								if(isAllIn){
									for(int i=0;i<list.size();i++){
										GoodInfo good=list.get(i);
										good.setChoose(true);
										list.set(i, good);
									}
								}
								// Bar visibility follows the same rule as the edit toggle: none
								// when empty, otherwise delete or total depending on isEdit.
								if(list.size()==0){
									delete_ll.setVisibility(View.GONE);
									total_ll.setVisibility(View.GONE);
								}else{
									if (isEdit) {
										delete_ll.setVisibility(View.VISIBLE);
										total_ll.setVisibility(View.GONE);
									} else {
										total_ll.setVisibility(View.VISIBLE);
										delete_ll.setVisibility(View.GONE);
									}
								}
								adapter.notifyDataSetChanged();
								// Runs after the adapter refresh, so the totals and the select-all
								// icon match the new items.
								total();
							} else if (response.getErr_code().equals("10032")) {
								Intent intent = new Intent(activity,LoginActivity.class);
								startActivity(intent);
							} else {
								showToast(response.getErr_msg());
							}
						}
					});
	}

	/**
	 * Converts dp to pixels with the screen density and truncates the float. For example, 70 dp at
	 * density 2.0 gives 140 px for the swipe delete item.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onShow() {
		if (Constant.account == null) {
			showToast("请先登录!");
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			int type = ((MainActivity) activity).getType();
			if (type == 0) {
				((ImageView) onfindViewById(R.id.left_iv)).setImageResource(0);
			} else {
				((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
			}
			getCarGoods();
			isAllIn=false;
			circle_iv.setImageResource(R.mipmap.circle);
		}
	}
}
