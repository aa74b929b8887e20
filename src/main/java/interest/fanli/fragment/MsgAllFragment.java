/*
 * Shows the account's messages of type "0" in pages of 5, with pull-to-refresh and load-more at
 * the end of the list. initView wires the views, adapter and listeners, then loads the first page.
 * getMsg sends the account's member id, type, offset and page size as positional parameters. A
 * first load replaces mList; any later load appends to it. mLoading is set on refresh and cleared
 * in onAfter, and load-more is ignored while it is set.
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

public class MsgAllFragment extends OrderBaseFragment{

    /**
     * Sent as the second request parameter to choose the message type.
     */
    public static final String MSG_TYPE="0";
    private MsgAdapter mAdapter;
    private LoadMoreListView listView;
    private  SwipeRefreshLayout mRefreshLayout;
    private  ScrollView scrollView;
    private boolean mLoading;
    /**
     * Page counter: a load-more request asks for offset dataIndex * 5.
     */
    private int dataIndex;
    private Context context;
    private List<MsgEntity.MsgInfo> mList;

    /**
     * Keeps the given context in a field and sets an empty arguments bundle.
     */
    public static MsgAllFragment newInstance(Context context) {
        MsgAllFragment fragment = new MsgAllFragment();
        fragment.context=context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getMsg(true);
    }
    private View empty_view;
    private void findView() {
        listView=(LoadMoreListView)onfindViewById(R.id.listView);
        mRefreshLayout=(SwipeRefreshLayout)onfindViewById(R.id.swipeLayout);
        scrollView=(ScrollView)onfindViewById(R.id.scrollView);
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        empty_view=onfindViewById(R.id.empty_view);
        ImageView emptyImageView=(ImageView)empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView=(TextView)empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_msg);
        emptyTextView.setText("您暂时还没有消息!");
        // The list view shows empty_view in its place while the adapter has no items.
        listView.setEmptyView(empty_view);
    }

    private void initData() {
        mList=new ArrayList<>();
        mAdapter=new MsgAdapter(mList,getContext());
        listView.setAdapter(mAdapter);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!NetworkUtil.isNetworkAvailable(getActivity())){
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    mRefreshLayout.setRefreshing(false);
                }else{
                    // Set before the request so load-more is ignored until onAfter clears it.
                    mLoading=true;
                    getMsg(true);
                }
            }
        });
        //上拉加载
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Offline load-more is skipped silently, with no toast.
                if(!NetworkUtil.isNetworkAvailable(getActivity())){
                    return;
                }
                if(!mLoading){
                    getMsg(false);
                }
            }
        });
        listView.setMyOnScroll(new LoadMoreListView.MyOnScroll() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only when the first row's top is at or below the list's top
                // edge. Otherwise a downward swipe scrolls the list back instead of starting a
                // refresh.
                if (firstVisibleItem == 0) {
                    if (view.getChildAt(0).getTop() >= 0)
                        mRefreshLayout.setEnabled(true);
                    else
                        mRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void getMsg(boolean isFirst) {
        List<String> list=new ArrayList<>();
        // Needs Constant.account to hold a logged-in result, because its member id is the first
        // parameter.
        list.add(Constant.account.getResult().getMid());
        list.add(MSG_TYPE);
        if(isFirst){
            list.add("0");
        }else{
            // Example: after a first load dataIndex is 0, so the next load-more sends offset 5 and
            // the one after sends 10. With an empty list the offset falls back to 0.
            dataIndex++;
            if(mList.size()<=0){
                dataIndex=0;
            }
            list.add(""+dataIndex*5);
        }
        list.add("5");
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getPushList, list, new ResultCallback<MsgEntity>() {
            @Override
            public void onError(Call call, Exception e) {
                // Rolls back the page counter so the next load-more asks for the same offset
                // again.
                if(!isFirst) dataIndex--;
                listView.doneMore();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }
            @Override
            public void onAfter() {
                dismissLoadDialog();
                // Runs after success or failure, so the dialog, the loading flag and the refresh
                // spinner are always reset.
                mLoading=false;
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(MsgEntity response) {
                listView.doneMore();
                // A non-success code on load-more also rolls the page counter back.
                if(!isFirst && !response.getErr_code().equals(Constant.code)) dataIndex--;
                if(response.getErr_code().equals(Constant.code)){
                    if(response.getResult()!=null){
                        if(isFirst){
                            mList.clear();
                            // A refresh restarts paging, so the next load-more sends offset 5.
                            dataIndex=0;
                        }
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A null result is treated as the end of the data, and the list view shows
                        // its no-more state.
                        listView.noMoreDataEmty();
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

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_msg_all;
    }

    @Override
    public void onShow() {

    }
}
