/*
 * Fetches coin detail records of kind "2" for a query period, groups them by month, and shows them
 * with a distribution-money total in an ExpandableListView whose groups stay expanded. initData
 * creates mMonthList and mMap once and gives them to the adapter. The response callback clears
 * those same collections and refills them through dealData rather than replacing them, so the
 * adapter keeps reading current data. The raw records are also copied into
 * recommendGoldEntityList, which the constructor creates.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.RecommendGoldAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.RecommendGoldInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.Arith;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RecommenGoldFragment extends OrderBaseFragment {
    private List<RecommendGoldInfo.RecommendGoldEntity> recommendGoldEntityList;
    private TextView total_golds_tv;
    private ExpandableListView expandableListView;
    /**
     * Month keys in first-seen order, one per group. Each key is the month number as text without
     * a leading zero, e.g. "3".
     */
    private List<String> mMonthList;
    private RecommendGoldAdapter mAdapter;
    private View empty_view;
    /**
     * Maps each key in mMonthList to that month's records; both collections are shared with the
     * adapter.
     */
    private Map<String, List<RecommendGoldInfo.RecommendGoldEntity>> mMap;
    private Context context;

    /**
     * Creates the record list at construction, so it exists before any callback clears it.
     */
    public RecommenGoldFragment() {
        recommendGoldEntityList = new ArrayList<RecommendGoldInfo.RecommendGoldEntity>();
    }

    public static RecommenGoldFragment newInstance(Context context) {
        RecommenGoldFragment newFragment = new RecommenGoldFragment();
        newFragment.context = context;
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void getData() {
    }

    @Override
    public void onShow() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recommen_gold;
    }

    // 初始化Fragment布局
    @Override
    public void initView() {

        setVisibleTitleLayout(true);
        findView();
        initData();
        getCoinDetail("5");

    }

    private void initData() {
        mMonthList = new ArrayList<>();
        mMap = new ArrayMap<>();
        mAdapter = new RecommendGoldAdapter(getActivity(), mMap, mMonthList);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);

        // Both collections are still empty here, so no group is expanded; the call only installs
        // the group click listener.
        setExpandableListViewAttr(mMonthList.size());


    }

    /**
     * Adds each non-null entry's distribution money with Arith.add, then cuts the text to two
     * decimals without rounding. For example, 12.3456 becomes "12.34", while 5.0 stays "5.0"
     * because it has fewer than two decimals. A null list shows "0.0", and a non-numeric amount
     * makes parseDouble throw.
     */
    public void totalRecommenGold(List<RecommendGoldInfo.RecommendGoldEntity> recommendGoldList) {
        double goldTotal = 0;
        if (recommendGoldList == null) {
            total_golds_tv.setText(goldTotal + "");
        } else {
            for (int i = 0; i < recommendGoldList.size(); i++) {
                RecommendGoldInfo.RecommendGoldEntity recommendGoldEntity = recommendGoldList.get(i);
                if (recommendGoldEntity != null) {
                    double gold = Double.parseDouble(recommendGoldEntity.getDistribution_money());
                    goldTotal = Arith.add(goldTotal, gold);
                }
            }

            String goldTotal_st = goldTotal + "";
            if (goldTotal_st.indexOf(".") != -1 && goldTotal_st.length() > (goldTotal_st.indexOf(".") + 3)) {
                goldTotal_st = goldTotal_st.substring(0, goldTotal_st.indexOf(".") + 3);
            }

            total_golds_tv.setText(goldTotal_st);
        }
    }

    /**
     * 获取邀请金币数据
     *
     * @param order 查询时段
     */
    public void getCoinDetail(String order) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());

        // "2" selects the kind of coin record and order is the query period; no offset or page
        // size is sent.
        list.add("2");
        list.add("" + order);

        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getCoinDetail, list, new ResultCallback<RecommendGoldInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // No onAfter is overridden, so the loading dialog is closed here and at the start
                // of onResponse. A failed request shows no message.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(RecommendGoldInfo response) {
                dismissLoadDialog();
                // Both collections are cleared before regrouping so months from an earlier
                // response do not linger. The total is recomputed from the raw result in both
                // branches and shows "0.0" when the result is null.
                if (response.getErr_code().equals(Constant.code)) {
                    recommendGoldEntityList.clear();
                    if (response.getResult() != null) {
                        mMonthList.clear();
                        mMap.clear();
                        recommendGoldEntityList.addAll(response.getResult());
                        dealData(response.getResult());
                    } else {
                        mMonthList.clear();
                        mMap.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    totalRecommenGold(response.getResult());
                } else if (response.getErr_code().equals("10032")) {//需要重新登录
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // Any other error code shows the server's message as a toast.
                    showToast(response.getErr_msg());
                }

            }
        });
    }

    /**
     * Works in two passes. The first collects distinct month keys in first-seen order, and the
     * second builds one list per key, keeping record order. The month is the second dash-separated
     * field of the date, so a yyyy-03-dd date gives key "3", and records from different years with
     * the same month share a group. A date without a dash or with a non-numeric month throws.
     * Callers clear mMonthList and mMap first, since this only adds keys.
     */
    private void dealData(List<RecommendGoldInfo.RecommendGoldEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            int month = Integer.parseInt(list.get(i).getDate().split("-")[1]);
            boolean isHave = false;
            for (int j = 0; j < mMonthList.size(); j++) {
                if (mMonthList.get(j).equals("" + month)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                mMonthList.add("" + month);
            }
        }

        for (int k = 0; k < mMonthList.size(); k++) {
            List<RecommendGoldInfo.RecommendGoldEntity> mReList = new ArrayList<>();
            for (int h = 0; h < list.size(); h++) {
                int month = Integer.parseInt(list.get(h).getDate().split("-")[1]);
                if (mMonthList.get(k).equals("" + month)) {
                    mReList.add(list.get(h));
                }
            }
            mMap.put(mMonthList.get(k), mReList);
        }

        mAdapter.notifyDataSetChanged();

        setExpandableListViewAttr(mMonthList.size());

    }

    private void findView() {
        expandableListView = (ExpandableListView) onfindViewById(R.id.RecommenExpandableListView);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        total_golds_tv = (TextView) onfindViewById(R.id.total_golds_tv);
        TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没推荐金币明细!");
        // empty_view shows whenever the adapter has no groups.
        expandableListView.setEmptyView(empty_view);
    }


    /**
     * Expands groups 0 through size-1 and consumes every group click by returning true, so tapping
     * a header cannot collapse it. Each call installs a new listener in place of the previous one.
     */
    private void setExpandableListViewAttr(int size) {
        for (int i = 0; i < size; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

}
