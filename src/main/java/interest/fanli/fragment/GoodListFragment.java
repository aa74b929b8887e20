/*
 * Shows a two-column grid of goods, fetched ten at a time from one of three endpoints, with
 * pull-to-refresh, infinite scroll through the adapter's loading callback, and a query that
 * setQuery can replace. The flags and values set in newInstance choose the endpoint and the first
 * two request parameters. page, isAll and mIsLoading hold the paging state that getData's callback
 * updates. Page 0 replaces list, later pages are appended, and a page shorter than ten ends
 * further loading. initView, refresh, setQuery and load-more all end in getData.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.GoodAdapter;
import interest.fanli.adapter.HeaderBottomAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.Good;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.Prefecture;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implementing HttpUrl lets the endpoint constants be used without qualification.
 */
public class GoodListFragment extends BaseFragment implements HttpUrl {
    private RecyclerView mRecyclerView;
    private GoodAdapter adapter;
    /**
     * Set when the last page held fewer than ten goods. It blocks load-more until a later response
     * holds ten.
     */
    private boolean isAll;
    private boolean isKeyword;
    private boolean isHome;
    private String query;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private int type;
    /**
     * Shared with the adapter and changed in place before notifyDataSetChanged.
     */
    private List<GoodInfo> list=new ArrayList<>();
    /**
     * Zero-based page number. The request offset is page * 10.
     */
    private int page=0;
    private Prefecture.PrefactureInfo prefactureInfo;
    /**
     * Set only for load-more requests; refreshes and query changes leave it false.
     */
    private boolean mIsLoading=false;

    public static GoodListFragment newInstance(Context context, int type, String query, boolean isKeyword,boolean isHome) {
        GoodListFragment f = new GoodListFragment();
        f.context = context;
        f.type = type;
        f.query=query;
        f.isHome=isHome;
        f.isKeyword = isKeyword;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        mRecyclerView = (RecyclerView) onfindViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GoodAdapter(activity,list,mRecyclerView);
        adapter.setmOnLoadingListener(new HeaderBottomAdapter.OnLoadingListener() {
            @Override
            public void loading() {
                // No second load-more while one is pending or after the last page.
                if(mIsLoading||isAll){
                    return;
                }
                // The page is advanced before the request so onError can step back to it.
                page++;
                mIsLoading=true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits one second on a new thread, then starts the request from that
                            // thread.
                            Thread.sleep(1000);
                            getData();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        mRecyclerView.setAdapter(adapter);

        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the response clear the list. isAll keeps its value
                // until that response arrives.
                page=0;
                getData();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);

        getData();
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onShow() {
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        // A new query restarts from page 0 and replaces the shown goods.
        page=0;
        getData();
    }

    @Override
    public String setTitleString() {
        return null;
    }
    public void getData() {
        List<String> parameterList = new ArrayList<String>();
        int endpoint;
        // isKeyword wins over isHome when both are set; otherwise getRestaurantGoodsList is used.
        if(isKeyword){
            endpoint=getSearchGoodsList;
        }else if(isHome){
            endpoint=getAreaGoodsList;
        }else{
            endpoint=getRestaurantGoodsList;
        }
        // Parameters are type plus one, query, offset page*10 and page size 10; page 2 asks from
        // offset 20.
        parameterList.add(""+(type+1));
        parameterList.add(query);
        parameterList.add(""+ page * 10);
        parameterList.add("10");
        MyHttpUtil.getInstance(activity).getData(endpoint, parameterList, new ResultCallback<Good>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more leaves its page to be asked for again.
                if(mIsLoading){
                    page--;
                }
                mIsLoading=false;
            }

            @Override
            public void onAfter() {
                // Stops the refresh spinner after success or error.
                super.onAfter();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Good response) {
                if (response.getErr_code().equals(Constant.code)) {
                    List<GoodInfo> goodList = response.getResult();
                    // A null result counts as an empty page, which is short, so it ends paging.
                    if (goodList == null) {
                        goodList = new ArrayList<>();
                    }
                    LogUtil.debugE("info1", "+++++++++++++++++++++++++"+goodList.size());
                    if(page==0){
                        list.clear();
                    }
                    if (page == 0) {
                        // On page 0 the bottom count is first set to 1, then set to 0 if the page
                        // is short. Example: page 0 returning 7 goods shows 7 with bottom count 0
                        // and isAll true. Returning 10 keeps bottom count 1 and isAll false.
                        adapter.setmBottomCount(1);
                    }
                    if(goodList.size()<10){
                        adapter.setmBottomCount(0);
                        isAll=true;
                    }else{
                        isAll=false;
                    }
                    list.addAll(goodList);
                    adapter.notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);


                } else if (response.getErr_code().equals("10032")) {
                    // Code "10032" opens LoginActivity and leaves the list unchanged.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                // Cleared for every response code, so load-more can fire again.
                mIsLoading=false;
            }


        });
    }

}
