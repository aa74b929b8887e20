/*
 * Shows member orders of status "4" five at a time, with pull-to-refresh and load-more paging. Two
 * SwipeRefreshLayouts take turns: swipeLayout holds the list, and emptyswipeLayout is shown
 * instead when the list view counts fewer than two rows. Both refresh handlers run the same
 * first-page request. mLoading blocks load-more while a refresh is in flight and is cleared in
 * onAfter. dataIndex counts pages and sets the offset at five per page.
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
import interest.fanli.adapter.ReturnAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReturnedFragment extends OrderBaseFragment {
    /**
     * Order status sent as the second request parameter.
     */
    public static final String ORDER_STATUS = "4";
    private LoadMoreListView listView;
    private ReturnAdapter mAdapter;
    private List<OrderInfo.OrderEntity> mList;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * Set before a refresh from getData or a swipe; load-more is skipped while it is true, and
     * onAfter clears it.
     */
    private boolean mLoading;
    private Context context;
    /**
     * Page counter for load-more; the request offset is dataIndex times five.
     */
    private int dataIndex;

    public static ReturnedFragment newInstance(Context context) {
        ReturnedFragment newFragment = new ReturnedFragment();
        newFragment.context = context;
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void getData() {
        mLoading = true;
        getOrderList(true);
    }

    // 返回该Fragment标题
    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void onShow() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_returned;
    }

    // 初始化Fragment布局
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getOrderList(true);
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new ReturnAdapter(mList, getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Without a network, a load-more is skipped silently, whereas a swipe shows a
                // toast.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (!mLoading) {
                        getOrderList(false);
                    }
                }
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    // The spinner must be stopped here, because no request is sent and so onAfter
                    // never runs to stop it.
                    swipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getOrderList(true);
            }
        });
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getOrderList(true);
            }
        });

        listView.setAdapter(mAdapter);
    }


    /**
     * A refresh sends offset "0" and resets dataIndex only once a non-null result arrives. A
     * load-more advances dataIndex first, e.g. 2 becomes 3 and sends offset "15", but restarts at
     * 0 when mList is empty. A failed or rejected load-more steps the counter back.
     */
    private void getOrderList(boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);//订单状态
        if (Refresh) {
            list.add("0");
        } else {
            dataIndex++;
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * 5));
        }

        list.add("5");
        // Logs the offset from the current dataIndex.
        LogUtil.debugE("Refresh", "0---" + Integer.toString(dataIndex * 5));
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getMemberOrderList, list, new ResultCallback<OrderInfo>() {
            @Override
            public void onAfter() {
                // Runs after both success and failure, so both spinners stop and load-more is
                // unlocked either way.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                listView.doneMore();
                // A failed load-more leaves the counter on the page it did not get.
                if (!Refresh) dataIndex--;
            }

            @Override
            public void onResponse(OrderInfo response) {
                listView.doneMore();
                // A non-success code undoes the page advance made for this load-more, the same as
                // onError does.
                if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        // A refresh clears before appending so only the first page remains; a
                        // load-more appends to what is already shown.
                        if (Refresh) {
                            mList.clear();
                            dataIndex = 0;
                        }

                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A null result marks the end of the data; on a refresh it also empties
                        // the list.
                        listView.noMoreDataEmty();
                        if (Refresh) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (response.getErr_code().equals("10032")) {//需要重新登录
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }
                // Picks the visible layout from the list view's row count. Below two rows, the
                // empty swipe layout is shown so the user can still pull to refresh.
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
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        // Both layouts use the same spinner color so the swap between them is not visible.
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout= (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);

    }

}
