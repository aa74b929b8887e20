/*
 * Shows a paged list of messages of type "1" with pull-to-refresh and load-more. initView finds
 * the views, attaches the adapter and listeners, then asks for the first page. The refresh
 * listener, the load-more listener and getMsg share dataIndex, mList and mLoading. getMsg sends
 * the member id, the type, a start row and a count of 5 to HttpUrl.getPushList, and its callback
 * either replaces the list (first page) or appends to it (later pages).
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import interest.fanli.R;
import interest.fanli.adapter.MsgAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.MsgEntity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消费消息界面
 */
public class MsgCostFragment extends OrderBaseFragment {
	private Context context;
	/**
	 * Sent as the second request value, so this list only receives messages of this type.
	 */
	public static final String MSG_TYPE = "1";
	private LoadMoreListView listView;
	private ScrollView scrollView;
	/**
	 * Number of the last page appended; the next load-more asks from row (dataIndex + 1) * 5, and
	 * a successful first-page load resets it to 0.
	 */
	private int dataIndex;//下拉刷新索引
	private MsgAdapter mAdapter;
	private List<MsgEntity.MsgInfo> mList;
	private View empty_view;// 空数据显示布局
	private SwipeRefreshLayout mRefreshLayout;
	// 下拉刷新，上拉加载更多标识
	private boolean mLoading;

	/**
	 * Keeps the caller's Context on the instance and attaches an empty arguments Bundle.
	 */
	public static MsgCostFragment newInstance(Context context) {
		MsgCostFragment fragment = new MsgCostFragment();
		fragment.context = context;
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Order matters: findView fills the view fields that initData needs for the adapter and
	 * listeners, and both must run before getMsg(true) so the first page has a list to fill.
	 */
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		initData();
		getMsg(true);
	}

	private void findView() {
		//获取控件
		listView = (LoadMoreListView) onfindViewById(R.id.listView);
        mRefreshLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        scrollView = (ScrollView) onfindViewById(R.id.scrollView);
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
		empty_view = onfindViewById(R.id.empty_view);
		ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
		TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
		emptyImageView.setImageResource(R.mipmap.empty_msg);
		emptyTextView.setText("您暂时还没有消费消息!");
        listView.setEmptyView(empty_view);
	}

	private void initData() {
		mList = new ArrayList<>();
		mAdapter = new MsgAdapter(mList, getContext());
		listView.setAdapter(mAdapter);

		//下拉刷新
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// With no network no request is made, so the spinner is stopped here directly.
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showToast(getActivity().getResources().getString(R.string.net_err));
					mRefreshLayout.setRefreshing(false);
					return;
				} else {
					// Marks a refresh in progress so onLoadMore does nothing until onAfter clears
					// the flag.
					mLoading=true;
					getMsg(true);
				}
			}
		});
		//上拉加载
		listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
			public void onLoadMore() {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// Skips paging while a refresh runs, so a later page is not appended to a list
					// that the refresh is about to clear.
					if (mLoading) return;
					getMsg(false);
				}
			}
		});
		listView.setMyOnScroll(new LoadMoreListView.MyOnScroll() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only while the first row is visible: swipe-to-refresh is enabled when that row's
				// top is at or below the list's top edge, and disabled when it is partly scrolled
				// out, so a downward pull scrolls the list back to the top first.
				if (firstVisibleItem == 0) {
					if (view.getChildAt(0).getTop() >= 0) {
						// enable
						mRefreshLayout.setEnabled(true);
					} else {
						// disable
						mRefreshLayout.setEnabled(false);
					}
				}
			}
		});
	}

	//获取消息列表
	private void getMsg(final boolean isFirst) {
		// Request values, in order: member id, message type, start row, row count.
		List<String> list = new ArrayList<>();
		list.add(Constant.account.getResult().getMid());
		list.add(MSG_TYPE);
		if (isFirst) {
			list.add("0");
		} else {
			// Advances to the next page before computing the start row. For example, after the
			// first page dataIndex goes from 0 to 1, which gives start 5. If the list is empty, it
			// restarts at 0 so the request starts at row 0.
			dataIndex++;
			if (mList.size()<=0) {
				dataIndex=0;
			}
			list.add(dataIndex*5+"");
		}
		list.add("5");
		MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getPushList, list, new ResultCallback<MsgEntity>() {
			@Override
			public void onError(Call call, Exception e) {
				// Undoes the page advance so that a retry asks for the same start row again.
				if (!isFirst) dataIndex--;
				listView.doneMore();
			}

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onAfter() {
				dismissLoadDialog();
				// Clears the dialog, the refresh flag and the spinner once the request is over.
				mLoading = false;
				mRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onResponse(MsgEntity response) {
				listView.doneMore();
				// A non-success reply on a later page also rolls the page counter back.
				if (!isFirst && !response.getErr_code().equals(Constant.code)) dataIndex--;
				if (response.getErr_code().equals(Constant.code)) {
					if (response.getResult()!=null) {
						// A first-page result replaces the list and resets the page counter; a
						// later page is appended to it.
						if (isFirst) {
							mList.clear();
							dataIndex = 0;
						}
						mList.addAll(response.getResult());
						mAdapter.notifyDataSetChanged();
					}else {
						// A null result on a success code is treated as the end of the data.
						listView.noMoreDataEmty();
					}
				} else if (response.getErr_code().equals("10032")){
					//跳到登陆界面
					Intent intent = new Intent(activity, LoginActivity.class);
					// Error code 10032 opens LoginActivity instead of showing the error message.
					startActivity(intent);
				} else {
					showToast(response.getErr_msg());
				}
			}
		});
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_msg_cost;
	}

	/**
	 * Left empty; the list loads from initView and from the refresh and load-more listeners.
	 */
	@Override
	public void onShow() {

	}

	@Override
	public void getData() {

	}
}
