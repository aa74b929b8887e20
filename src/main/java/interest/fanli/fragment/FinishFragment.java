/*
 * Shows one member's orders for the fixed status ORDER_STATUS in a paged list, five orders per
 * request, with pull-to-refresh and load-more. initView finds the views, binds the adapter to
 * mList and starts a first refresh. The list footer and both swipe layouts all lead into
 * getOrderList. Its callback either replaces or appends to mList, keeps dataIndex on the last page
 * loaded, and clears mLoading and both spinners. After each response, the list layout or the empty
 * layout is shown depending on how many rows the list view counts.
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
import interest.fanli.adapter.FinishAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单详情页面-完成
 */
public class FinishFragment extends OrderBaseFragment {
    public static final String ORDER_STATUS = "6";
    private interest.fanli.view.LoadMoreListView listView;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    private FinishAdapter mAdapter;
    /**
     * The adapter renders this list. It is changed in place and followed by notifyDataSetChanged,
     * and it is never reassigned after initData.
     */
    private List<OrderInfo.OrderEntity> mList;
    /**
     * Zero-based index of the last five-order page loaded. A load-more asks from offset dataIndex
     * * 5.
     */
    private int dataIndex;
    /**
     * Set before each refresh and cleared in onAfter. While it is set, load-more does not start a
     * request.
     */
    private boolean mLoading;
    private Context context;


    /**
     * The context is kept in a field, and the argument Bundle stays empty.
     */
    public static FinishFragment newInstance(Context context) {
        FinishFragment f = new FinishFragment();
        f.context = context;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        // Set before the first refresh so a load-more fired during that load is ignored.
        mLoading = true;
        getOrderList(true);
    }
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new FinishAdapter(mList, getActivity());
        listView.setAdapter(mAdapter);
        // Load-more does nothing when the network is unavailable or a request is still pending.
        listView.setOnLoadMoreListViewListener(new interest.fanli.view.LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                } else if (!mLoading){
                    getOrderList(false);
                }
            }
        });
        /**
         * 设置各种异步下拉刷新操作
         */
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network no request is made, so onAfter never runs, and the spinner is
                // stopped here instead.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });
        /**
         * 设置各种异步下拉刷新操作
         */
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mirrors the list layout's refresh, so pulling on the empty state reloads from
                // offset 0 too.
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
    private void getOrderList(final boolean Refresh) {
        // Parameters in order: member id, order status, offset, page size "5".
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);
        if(Refresh){
            // A refresh always asks from offset 0. dataIndex is reset to 0 only when a successful
            // response with results arrives.
            list.add("0");
        }else{
            // Advances to the next page, but restarts at 0 when nothing is shown. Example:
            // dataIndex 1 with ten orders listed becomes 2 and asks from offset "10". With an
            // empty list it asks from "0".
            dataIndex++;
            if(mList.size()<=0){
                dataIndex=0;
            }
            list.add(Integer.toString(dataIndex * 5));
        }
        list.add("5");
        LogUtil.debugE("Refresh", "0---"+Integer.toString(dataIndex * 5));
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getMemberOrderList, list, new ResultCallback<OrderInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                listView.doneMore();
                // A failed load-more leaves the counter on the page it did not get.
                if (!Refresh) dataIndex--;
            }

            @Override
            public void onAfter() {
                // Runs after success or failure, so the pending flag and both spinners reset
                // whichever layout started the request.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OrderInfo response) {
                listView.doneMore();
                // On a load-more, a non-success code undoes the page advance, just as onError
                // does.
                if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult()!=null){
                        if(Refresh){
                            mList.clear();
                            // A successful refresh replaces the list instead of appending to it.
                            dataIndex = 0;
                        }
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A null result marks that no more data follows; on a refresh it also
                        // empties the list.
                        listView.noMoreDataEmty();
                        if(Refresh){
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (response.getErr_code().equals("10032")) {
                    // Code "10032" opens LoginActivity and leaves the list unchanged.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }

                // Runs for every response, errors included. When the list view counts 0 or 1 rows,
                // the empty layout replaces the list layout.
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
        listView = (interest.fanli.view.LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_finish;
    }
    @Override
    public void onShow() {
    }
    @Override
    public void getData() {
        // Same effect as a pull-to-refresh: reloads from offset 0.
        mLoading=true;
        getOrderList(true);
    }

    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugE("onDestroy","FinishFragment");
    }
}
