/*
 * Loads a member's coin records and shows them in an expandable list grouped by month, with the
 * sum of all coins in a text view. initView finds the views, binds the adapter to mMonth_list and
 * map, then requests with "5" as the order argument. On a success code, dealData splits the result
 * into month keys and per-month lists. It writes them into the same list and map the adapter
 * reads, and getTotal recomputes the sum. Every group is expanded and stays expanded when tapped.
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
import interest.fanli.adapter.TradeGoldAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.TradeGoldInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 获取赠送订单列表
 */
public class GetPresentFragment extends OrderBaseFragment {
    private Context context;
    private ExpandableListView expandableListView;
    private TextView tv_total;
    private View empty_view;
    /**
     * Month keys in order of first appearance. Both this and map are cleared and refilled in place
     * because the adapter holds them.
     */
    private List<String> mMonth_list;
    /**
     * Maps each month key to the records dated in that month.
     */
    private Map<String, List<TradeGoldInfo.TradeGoldEntity>> map;
    private TradeGoldAdapter mAdapter;

    public static GetPresentFragment newInstance(Context context) {
        GetPresentFragment f = new GetPresentFragment();
        f.context = context;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Does nothing. Records are requested only from initView.
     */
    @Override
    public void getData() {

    }
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getCoinRecord("5");
    }
    /**
     * Sends member id, "2" and the order text. A load dialog is shown before the request and
     * dismissed after it, whatever the outcome.
     */
    public void getCoinRecord(String order) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add("2");
        list.add(""+order);
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getCoinRecord, list, new ResultCallback<TradeGoldInfo>() {
            // A failed request keeps the groups and total already shown, and onAfter still
            // dismisses the dialog.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                dismissLoadDialog();
            }
            @Override
            public void onResponse(TradeGoldInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mMonth_list.clear();
                        map.clear();
                        dealData(response.getResult());
                    } else {
                        // A null result empties every group, and getTotal then shows "0.0".
                        mMonth_list.clear();
                        map.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    getTotal(response.getResult());
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Works in two passes: first it collects distinct months, then it gathers each month's
     * records.
     */
    private void dealData(List<TradeGoldInfo.TradeGoldEntity> list) {
        List<String> mMonthList = new ArrayList<>();
        Map<String, List<TradeGoldInfo.TradeGoldEntity>> mMap = new ArrayMap<>();
        for (int i = 0; i < list.size(); i++) {
            // The month is the integer in the second "-"-separated field, so "07" and "7" both
            // give key "7". A date without "-" throws ArrayIndexOutOfBoundsException, and a
            // non-numeric field throws NumberFormatException.
            int month = Integer.parseInt(list.get(i).getDate().split("-")[1]);
            boolean isHave = false;
            // A linear scan of the keys found so far keeps each month only once.
            for (int j = 0; j < mMonthList.size(); j++) {
                if (mMonthList.get(j).equals("" + month)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                mMonthList.add("" + month);
            }
        }
        mMonth_list.clear();
        mMonth_list.addAll(mMonthList);
        // Keeps the response order inside each month. Example: months 3, 3, 4 give keys "3" then
        // "4", and "3" holds the first two records.
        for (int k = 0; k < mMonthList.size(); k++) {
            List<TradeGoldInfo.TradeGoldEntity> mReList = new ArrayList<>();
            for (int h = 0; h < list.size(); h++) {
                int month = Integer.parseInt(list.get(h).getDate().split("-")[1]);
                if (mMonthList.get(k).equals("" + month)) {
                    mReList.add(list.get(h));
                }
            }
            mMap.put(mMonthList.get(k), mReList);
        }
        // The shared map was cleared before this call, so after this step it holds only this
        // response's groups.
        map.putAll(mMap);
        mAdapter.notifyDataSetChanged();
        // Expands every group that now exists.
        setExpandableListViewAttr(mMonthList.size());
    }
    public void getTotal(List<TradeGoldInfo.TradeGoldEntity> list) {
        double total = 0;
        if (list == null) {
            tv_total.setText("" + total);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Each coin text is parsed with Double.valueOf. Example: "1.5" and "2" give "3.5",
                // and an empty list gives "0.0".
                double t = Double.valueOf(list.get(i).getCoin());
                total = total + t;
            }
            tv_total.setText("" + total);
        }
    }
    private void initData() {
        mMonth_list = new ArrayList<>();
        map = new ArrayMap<>();
        mAdapter = new TradeGoldAdapter(getActivity(), map, mMonth_list, 2);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);
        // The list is empty at this point, so no group is expanded and only the click listener is
        // registered.
        setExpandableListViewAttr(mMonth_list.size());
    }

    private void setExpandableListViewAttr(int size) {
        for (int i = 0; i < size; i++) {// 展开所有group
            expandableListView.expandGroup(i);
        }
        // 点击group时,不收缩
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true marks the click as handled, so the view's default expand and
                // collapse toggle never runs.
                return true;
            }
        });
    }

    private void findView() {
        expandableListView = (ExpandableListView) onfindViewById(R.id.expandableListView);
        tv_total = (TextView) onfindViewById(R.id.total);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没获赠记录!");
        // The view shows empty_view whenever the adapter has no groups.
        expandableListView.setEmptyView(empty_view);
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_get_present;
    }
    @Override
    public void onShow() {
    }
}
