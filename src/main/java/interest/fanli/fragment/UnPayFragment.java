/*
 * Lists a member's orders fetched with status "0" in pages of five, with pull-to-refresh on both
 * the list and the empty view and load-more at the end of the list, and lets a row be cancelled.
 * initView finds the views, builds the adapter over mList and loads the first page. The swipe
 * handlers and getData refresh the list, and the load-more listener appends to it. mLoading keeps
 * a load-more out of a running refresh, and dataIndex tracks the next offset. cancelMemberOrder
 * takes a list position, shows a loading dialog while its request runs and drops the row on
 * success.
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
import interest.fanli.adapter.UnPayAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 未支付订单列表
 */
public class UnPayFragment extends OrderBaseFragment {
    /**
     * Order status placed second in each list request.
     */
    public static final String ORDER_STATUS = "0";
    private SwipeRefreshLayout swipeLayout;
    private UnPayAdapter mAdapter;
    private List<OrderInfo.OrderEntity> mList;
    private LoadMoreListView listView;
    /**
     * Guards the load-more listener: true from the start of a refresh until onAfter runs.
     */
    private boolean mLoading;
    /**
     * Page number for load-more; the offset sent is dataIndex*5.
     */
    private int dataIndex;
    private View emptyLayout;// 为空显示的layout
    private SwipeRefreshLayout emptyswipeLayout;
    private Context context;


    public static UnPayFragment newInstance(Context context) {
        UnPayFragment fragment = new UnPayFragment();
        // The Context is stored on the instance and the arguments Bundle carries no values.
        fragment.context = context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // findView must run before initData, which needs the view fields, and initData must run
        // before the first load, which fills mList.
        setVisibleTitleLayout(true);
        findView();
        initData();
        getOrderList(true);
    }

    private void initData() {
        mList = new ArrayList<OrderInfo.OrderEntity>();
        mAdapter = new UnPayAdapter(mList, getActivity(), this);
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Without a network, or during a refresh, reaching the end of the list does
                // nothing.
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
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Marks the refresh as running so a load-more cannot start before onAfter
                    // resets the flag.
                    mLoading = true;
                    getOrderList(true);
                } else {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    // No request is sent, so the spinner is stopped here directly.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        // The empty view has its own swipe layout with the same refresh behaviour.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    mLoading = true;
                    getOrderList(true);
                } else {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                }
            }
        });
    }

    private void findView() {
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyLayout = onfindViewById(R.id.emptyLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_unpay;
    }

    @Override
    public void onShow() {
    }

    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void getData() {
        // Flags loading first so load-more stays off until this refresh finishes.
        mLoading = true;
        getOrderList(true);
    }

    /**
     * 取消订单
     *
     * @param position 订单在列表中的位置
     */
    public void cancelMemberOrder(final int position) {
        // Member id first, then the id of the order at position; the request depends on this
        // order.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(mList.get(position).getOrder_id());
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.cancelMemberOrder,
                list, new ResultCallback<StringResultInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog shown in onBefore is dismissed on both the error and the
                        // response path.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onBefore(Request request) {
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(StringResultInfo response) {
                        dismissLoadDialog();
                        // Only a success code removes the row; every later row then moves up by
                        // one position.
                        if (response.getErr_code().equals(Constant.code)) {
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else if (response.getErr_code().equals(
                                "10032")) {// 未登录
                            // Code "10032" opens the login screen and leaves the list unchanged.
                            Intent intent = new Intent(activity,
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });

    }

    /**
     * For example, after two successful load-mores dataIndex is 2 and the request asks for 5
     * orders from offset 10; a refresh always asks from offset 0 and leaves dataIndex alone until
     * its success.
     */
    private void getOrderList(final boolean Refresh) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);
        if (Refresh) {
            list.add("0");
        } else {
            dataIndex++;

            // An empty list restarts paging at offset 0, so a load-more on an empty screen asks
            // for the first page.
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * 5));
        }
        list.add("5");
        LogUtil.debugE("Refresh", "0---" + Integer.toString(dataIndex * 5));
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getMemberOrderList, list,
                new ResultCallback<OrderInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {

                        listView.doneMore();
                        // A failed load-more leaves the counter on the page it did not get.
                        if (!Refresh) dataIndex--;
                    }

                    @Override
                    public void onAfter() {
                        // Resets the loading flag and both spinners after the request, whatever
                        // its outcome.
                        mLoading = false;
                        swipeLayout.setRefreshing(false);
                        emptyswipeLayout.setRefreshing(false);

                    }

                    @Override
                    public void onResponse(OrderInfo response) {
                        listView.doneMore();
                        // When a load-more is answered with a code other than success, the counter
                        // steps back so the next scroll asks for the same offset again.
                        if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
                        if (response.getErr_code().equals(Constant.code)) {
                            if (response.getResult() != null) {
                                // The old rows are replaced only on a successful refresh, and the
                                // counter restarts there.
                                if (Refresh) {
                                    mList.clear();
                                    dataIndex = 0;
                                }
                                mList.addAll(response.getResult());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A null result on success means nothing more at this offset; only
                                // a refresh empties the list.
                                listView.noMoreDataEmty();
                                LogUtil.debugE("pingjia", mList.size() + "");
                                if (Refresh) {
                                    mList.clear();
                                    dataIndex = 0;
                                }
                                mList.addAll(new ArrayList<OrderInfo.OrderEntity>());
                                mAdapter.notifyDataSetChanged();
                            }

                        } else if (response.getErr_code().equals(
                                "10032")) {// 未登录
                            Intent intent = new Intent(activity,
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                        // The list view's count decides which swipe layout is shown: below 2 the
                        // empty one, otherwise the list.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugE("onDestroy", UnPayFragment.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; the list is not changed here.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugE("11", requestCode + "");


    }


}
