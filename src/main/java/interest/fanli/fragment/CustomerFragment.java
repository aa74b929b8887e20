/*
 * Shows a paged list of the member's orders with status ORDER_STATUS, loaded five at a time.
 * getOrderList(true) reloads from offset 0, and getOrderList(false) asks for the next page at
 * dataIndex*5. A pull on either swipe layout triggers a reload, and the list footer triggers
 * load-more. mLoading blocks load-more while a reload is in flight and is cleared in onAfter.
 * confirmReceiptMemberOrder confirms one order, removes its row and broadcasts an update action to
 * MyOrderActivity. After each response the screen shows either the list layout or the empty-state
 * layout, depending on the row count.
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
import interest.fanli.adapter.CustomerAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.OrderInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CustomerFragment extends OrderBaseFragment {
   private Context context;
    /**
     * Sent as the status parameter of every list request.
     */
    public static final String ORDER_STATUS="5";
    private CustomerAdapter mAdapter;
    private LoadMoreListView listView;
    /**
     * Index of the last loaded page; the request offset is dataIndex*5.
     */
    private int dataIndex=0;
    private List<OrderInfo.OrderEntity> mList;
    /**
     * Set by the refresh paths and getData, and cleared in onAfter or after a confirm; load-more
     * is skipped while it is true.
     */
    private boolean mLoading;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Pull-to-refresh layout shown instead of swipeLayout when the list has fewer than two items.
     */
    private SwipeRefreshLayout emptyswipeLayout;
    public static CustomerFragment newInstance(Context context){
        CustomerFragment f=new CustomerFragment();
        f.context=context;
        Bundle args=new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getOrderList(true);

    }

    private void initData(){
        mList=new ArrayList<>();
        mAdapter=new CustomerAdapter(mList,getActivity(),this);
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more does nothing when offline or when a request is already marked as
                // running.
                if (NetworkUtil.isNetworkAvailable(getActivity())){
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
                    // No request is sent, so onAfter will not stop the spinner; it is stopped
                    // here.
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
     * position must index mList. Sends the member id and that order's id. On success the row is
     * removed locally instead of reloading, and
     * MyOrderActivity.ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST is broadcast.
     */
    public void confirmReceiptMemberOrder(final int position){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(mList.get(position).getOrder_id());

        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.confirmReceiptMemberOrder, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mLoading=false;
            }

            @Override
            public void onResponse(StringResultInfo response) {
                mLoading =false;
                if (response.getErr_code().equals(Constant.code)) {
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    Intent intent=new Intent();
                    intent.setAction(MyOrderActivity.ACTION_UPDATE_CUSTOM_UNEVALUATE_LIST);
                    getActivity().sendBroadcast(intent);
                }
                else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity,LoginActivity.class);
                    startActivity(intent1);
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
    /**
     * Parameters, in order: member id, ORDER_STATUS, offset, page size "5". After a reload
     * dataIndex is 0, so the next two load-mores send offsets 5 and 10. If mList is empty, the
     * counter is reset and the load-more sends offset 0.
     */
    private void getOrderList(final boolean Refresh) {

        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);
        if (Refresh) {
            list.add("0");
        }else {
            dataIndex++;
            if (mList.size()<=0){
                dataIndex=0;
            }
            list.add(Integer.toString(dataIndex*5));
        }
        list.add("5");
        // Debug logging of the offset and of each parameter.
        LogUtil.debugE("Refresh", "0---"+ Integer.toString(dataIndex*5));
        for (int i=0;i<list.size();i++){
            LogUtil.debugE("ziti",list.get(i));
        }
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getMemberOrderList, list, new ResultCallback<OrderInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // Resets the load-more footer so it can trigger again.
                listView.doneMore();
                // A failed load-more leaves the counter on the page it did not get.
                if (!Refresh) dataIndex--;
            }

            @Override
            public void onAfter() {
                // Runs after either outcome, so both spinners stop and load-more is allowed again.
                mLoading =false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OrderInfo response) {


                listView.doneMore();
                // A load-more answered with an error code also gives back its page, so a retry
                // asks for the same offset.
                if (!Refresh && !response.getErr_code().equals(Constant.code)) dataIndex--;
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult()!=null){
                        if (Refresh){
                            mList.clear();
                            // A reload replaces the list and restarts paging from page 0.
                            dataIndex=0;
                        }
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // A null result marks the end of the data for the footer; on a refresh
                        // the list is emptied too.
                        listView.noMoreDataEmty();
                        if (Refresh){
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity,LoginActivity.class);
                    startActivity(intent1);
                }
                // With fewer than two items reported by the list view, the empty-state layout
                // replaces the list layout.
                if(listView.getCount()<2){
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                }else{
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findView(){
        listView=(LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout=(SwipeRefreshLayout)onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout=(SwipeRefreshLayout)onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_customer;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {
        // Marks a request as running before reloading, so load-more waits until onAfter.
        mLoading =true;
        getOrderList(true);

    }

    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugE("onDestroy","CustomFragmrnt");
    }
}
