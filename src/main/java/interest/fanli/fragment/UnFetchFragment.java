/*
 * Shows a member's orders fetched with status "2" as a pageable list, with pull-to-refresh and
 * load-more, and lets the user confirm that one order was received. initView finds the views,
 * builds the adapter over mList and loads the first page. The two swipe layouts, the load-more
 * listener and getData all go through getOrderList, which fetches five orders at a time and either
 * replaces or extends mList. The mLoading flag and the dataIndex page counter are shared by these
 * callbacks. The adapter is handed this fragment, and confirmReceiptMemberOrder takes a list
 * position.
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
import interest.fanli.adapter.UnFetchAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.ui.EditEvaluateActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 待收货订单列表
 */
public class UnFetchFragment extends OrderBaseFragment {
    /**
     * Status value sent as the second request parameter of every list request; UnPayFragment sends
     * "0" in the same slot.
     */
    public static final String ORDER_STATUS = "2";
    private UnFetchAdapter mAdapter;
    private List<OrderInfo.OrderEntity> mList;
    private LoadMoreListView listView;
    /**
     * Page counter for load-more: the offset sent is dataIndex times the page size of 5, and a
     * successful refresh puts it back to 0.
     */
    private int dataIndex;
    private SwipeRefreshLayout swipeLayout;
    /**
     * True while a refresh is in flight: set by the swipe handlers and getData, cleared in
     * onAfter, and checked before a load-more starts.
     */
    private boolean mLoading;
    /**
     * Swipe layout shown in place of swipeLayout when the list is empty, so the user can still
     * pull to refresh.
     */
    private SwipeRefreshLayout emptyswipeLayout;
    private Context context;


    @Override
    public void initView() {
        // Order matters: findView must fill the view fields before initData attaches the adapter
        // and listeners, and the first getOrderList(true) needs the mList that initData creates.
        setVisibleTitleLayout(true);
        findView();
        initData();
        getOrderList(true);
    }

    public static UnFetchFragment newInstance(Context context) {
        UnFetchFragment fragment = new UnFetchFragment();
        // The caller's Context is kept in a field, and the argument Bundle is empty.
        fragment.context = context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new UnFetchAdapter(mList, getActivity(), this);
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped without a toast when there is no network or while a refresh
                // is still running.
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
                    // Setting the flag makes the load-more listener ignore the end of the list
                    // until onAfter clears it.
                    mLoading = true;
                    getOrderList(true);
                } else {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    // No request is made here, so the spinner must be stopped by hand or it would
                    // keep spinning.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        // Same handler as swipeLayout's, bound to the layout that is visible when the list is
        // empty.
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
        listView.setAdapter(mAdapter);
    }

    private void findView() {
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);

    }

    /**
     * 会员确认收货
     *
     * @param position 订单在列表中的位置
     */
    public void confirmReceiptMemberOrder(final int position) {
        // Parameters are positional: the member id first, then the order id of the row at
        // position.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(mList.get(position).getOrder_id());
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.confirmReceiptMemberOrder,
                list, new ResultCallback<StringResultInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mLoading = false;
                    }

                    @Override
                    public void onResponse(StringResultInfo response) {
                        mLoading = false;

                        // Constant.code marks success; code "10032" opens the login screen, and
                        // any other code has its message shown as a toast.
                        if (response.getErr_code().equals(Constant.code)) {
                            /** 发送广播，更新待评价列表 */
                            Intent intent = new Intent();
                            intent.setAction(MyOrderActivity.ACTION_UPDATE_UNFETCH_UNEVALUATE_LIST);// 设定action，就是给intent设定一个ID，供接收的时候筛选。
                            getActivity().sendBroadcast(intent);// 发送广播

                            // Extras are read from mList before the row is removed below, since
                            // removal shifts every later position down by one.
                            Intent evaluateIntent = new Intent(getActivity(), EditEvaluateActivity.class);
                            evaluateIntent.putExtra("order_sn", mList
                                    .get(position).getOrder_sn());
                            evaluateIntent.putExtra("order_id", mList.get(position)
                                    .getOrder_id());
                            evaluateIntent.putExtra("goodList", (Serializable) mList
                                    .get(position).getOrder_goods());
                            // Request code 123 comes back to onActivityResult, which only logs it.
                            startActivityForResult(evaluateIntent, 123);

                            /** 移除掉已点击的确认收货 */
                            mList.remove(position);
                            // The adapter is notified after the removal so the confirmed order
                            // leaves the list on screen.
                            mAdapter.notifyDataSetChanged();

                        } else if (response.getErr_code().equals(
                                "10032")) {// 未登录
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
     * Builds the positional parameters: member id, status, offset and page size 5. A refresh asks
     * for offset 0; a load-more first advances dataIndex, so after a refresh 0 becomes 1 and the
     * request asks for offset "5", then 2 and "10". If mList is empty the counter is forced back
     * to 0, so the first page is asked for instead of skipping it.
     */
    private void getOrderList(final boolean Refresh) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);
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
                        // onAfter clears the loading flag and stops both spinners; it is the only
                        // place in this method where mLoading is reset.
                        mLoading = false;
                        swipeLayout.setRefreshing(false);
                        emptyswipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(OrderInfo response) {
                        listView.doneMore();
                        // A load-more answered with a code other than success gives back the page
                        // it advanced, e.g. 2 falls back to 1, so the next scroll asks for the
                        // same offset again.
                        if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
                        if (response.getErr_code().equals(Constant.code)) {
                            if (response.getResult() != null) {

                                // A refresh clears the list and resets the counter only once a
                                // successful answer arrives, so the old rows stay visible while it
                                // runs.
                                if (Refresh) {
                                    mList.clear();
                                    dataIndex = 0;
                                }
                                mList.addAll(response.getResult());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A null result means no orders at this offset: a refresh still
                                // empties the list, while a load-more keeps its rows and its
                                // advanced counter.
                                listView.noMoreDataEmty();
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
                        // Runs after every response, error codes included: a list view count below
                        // 2 shows the empty swipe layout, and any higher count shows the list's
                        // swipe layout.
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
    protected int getFragmentLayout() {

        return R.layout.fragment_unfetch;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {
        // Flags loading before the refresh so the end of the list cannot start a load-more in the
        // meantime.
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
        LogUtil.debugE("onDestroy", UnFetchFragment.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; the list is not reloaded when the evaluation screen returns.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugE("requestCode--resultCode", requestCode + "+++"
                + resultCode);
    }


}
