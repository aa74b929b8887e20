/*
 * Lists the user's orders with status "3" in pages of five, with pull-to-refresh and load-more.
 * initView finds the views, initData attaches the adapter and listeners, and then the first page
 * is loaded. Every refresh, load-more or getData call goes through getOrderList, which builds the
 * request from dataIndex and then updates mList, the adapter and which of the two refresh layouts
 * is visible. mLoading is set before swipe refreshes and getData, cleared in onAfter, and
 * load-more is skipped while it is set.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.NetworkUtil;

import interest.fanli.R;
import interest.fanli.adapter.UnEvaluateAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;
import interest.fanli.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UnEvaluateFragment extends OrderBaseFragment {
	public static final String ORDER_STATUS = "3";
	public static final int REQUEST_EDIT_EVALUATE = 10001;

	private boolean mLoading;// 控制加载
	private List<OrderInfo.OrderEntity> mList;// 集合类
	private UnEvaluateAdapter mAdapter;// 适配器
	private Context context;

	/**
	 * Number of load-more pages fetched since the last refresh; the request offset is dataIndex *
	 * 5.
	 */
	private int dataIndex;

	private LoadMoreListView listView;
	private View emptyLayout;
	private VerticalSwipeRefreshLayout swipeLayout;
	/**
	 * Shown instead of swipeLayout when the list view has fewer than two items, so pull-to-refresh
	 * still works with no rows.
	 */
	private VerticalSwipeRefreshLayout emptyswipeLayout;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		initData();
		getOrderList(true);
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		mList = new ArrayList<>();
		mAdapter = new UnEvaluateAdapter(mList, getActivity(), UnEvaluateFragment.this);
		listView.setAdapter(mAdapter);

		listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
			@Override
			public void onLoadMore() {
				// Skipped when there is no network or while a refresh holds mLoading.
				if (NetworkUtil.isNetworkAvailable(getActivity()) && !mLoading)
					getOrderList(false);
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Without network the spinner is stopped here, because no request is made that
				// would reach onAfter and stop it.
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showToast(getActivity().getResources().getString(R.string.net_err));
					swipeLayout.setRefreshing(false);
				} else {
					mLoading = true;
					getOrderList(true);
				}
			}
		});
		emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showToast(getActivity().getResources().getString(R.string.net_err));
					emptyswipeLayout.setRefreshing(false);
				} else {
					mLoading = true;
					getOrderList(true);
				}
			}
		});
		listView.setAdapter(mAdapter);
	}

	/**
	 * getOrderList方法
	 * 
	 * Refresh为true的时候刷新，false的时候加载更多
	 * 
	 * */
	private void getOrderList(final boolean Refresh) {
		// Parameters are positional: member id, order status, number of orders to skip, and page
		// size 5.
		List<String> list = new ArrayList<>();
		list.add(Constant.account.getResult().getMid());// 用户mid
		list.add(ORDER_STATUS);// 订单状态
		// A refresh always asks from offset 0, but dataIndex is reset only after a successful
		// response.
		if (Refresh) {
			list.add("0");
		} else {
			// e.g. after one page dataIndex goes from 0 to 1 and the offset becomes 5; if mList is
			// empty the counter is forced back to 0 so the first page is requested.
			dataIndex++;
			if (mList.size() <= 0) {
				dataIndex = 0;
			}
			list.add(Integer.toString(dataIndex * 5));// 忽略个数
		}

		list.add("5");

		LogUtil.debugE("Refresh", "0" + "---" + Integer.toString(dataIndex * 5));
		MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getMemberOrderList, list, new ResultCallback<OrderInfo>() {
			@Override
			public void onError(Call call, Exception e) {

				listView.doneMore();
				// A failed load-more leaves the counter on the page it did not get.
				if (!Refresh) dataIndex--;
			}

			@Override
			public void onAfter() {
				// Runs after both success and error, so the loading flag and both spinners are
				// reset either way.
				mLoading = false;
				swipeLayout.setRefreshing(false);
				emptyswipeLayout.setRefreshing(false);
			}

			@Override
			public void onResponse(OrderInfo response) {
				listView.doneMore();
				// An error code on load-more also rolls the counter back, as onError does.
				if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
				if (response.getErr_code().equals(Constant.code)) {

					// A null result counts as no more data: the footer shows the end, and on a
					// refresh the list is emptied.
					if (response.getResult() != null) {
						if (Refresh) {

							mList.clear();
							dataIndex = 0;

						}
						mList.addAll(response.getResult());
						mAdapter.notifyDataSetChanged();
					} else {
						listView.noMoreDataEmty();
						if (Refresh) {
							mList.clear();
							dataIndex = 0;
						}
						mList.addAll(new ArrayList<OrderInfo.OrderEntity>());
						mAdapter.notifyDataSetChanged();
					}

				} else if (response.getErr_code().equals("10032")) {
					Intent intent1 = new Intent(activity, LoginActivity.class);
					startActivity(intent1);
				}
				// Fewer than two items in the list view swaps in the empty layout; otherwise the
				// list layout is shown.
				if (listView.getCount() < 2) {
					swipeLayout.setVisibility(View.GONE);
					emptyswipeLayout.setVisibility(View.VISIBLE);
				} else {
					swipeLayout.setVisibility(View.VISIBLE);
					emptyswipeLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void findView() {
		listView = (LoadMoreListView) onfindViewById(R.id.listView);
		swipeLayout = (VerticalSwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
		swipeLayout.setColorSchemeResources(R.color.title_bg);
		emptyswipeLayout = (VerticalSwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
		emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
	}

	public static UnEvaluateFragment newInstance(Context context) {
		UnEvaluateFragment fragment = new UnEvaluateFragment();
		fragment.context = context;
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugE("requestCode", requestCode + "");
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_unevaluate;
	}

	@Override
	public void onShow() {
	}

	/**
	 * Reload entry point: it marks loading, which blocks load-more, and refreshes from offset 0.
	 */
	@Override
	public void getData() {
		mLoading = true;
		getOrderList(true);

	}

	@Override
	public String setTitleString() {
		return "1";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.debugE("onDestroy", UnEvaluateFragment.class.getName());
	}
}
