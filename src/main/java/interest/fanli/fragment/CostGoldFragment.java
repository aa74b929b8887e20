/*
 * Lists the user's spent-gold records grouped by month in an expandable list, with their sum shown
 * below. initView finds the views, binds an empty month list and map to the adapter, then calls
 * getCoinDetail("5"). A successful response is regrouped by dealData into mMonthList and mMap,
 * which the adapter shares, and summed by totalConsume. An err_code of "10032" opens
 * LoginActivity, and any other failure shows a toast. The month list and map are cleared and
 * refilled in place, never replaced, so the adapter keeps seeing them.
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
import interest.fanli.adapter.CostGoldAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.CostGoldInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.util.Arith;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 支出金币
 */
public class CostGoldFragment extends OrderBaseFragment {
    private Context context;
    /**
     * Shown by the expandable list whenever the adapter has no groups.
     */
    private View empty_view;
    private TextView total_starts_tv;
    private TextView total_golds_tv;
    /**
     * Holds the period (order) of the last request; initView asks for "5".
     */
    private String order ="2";
    private ExpandableListView expandableListView;
    /**
     * Group keys: month numbers as strings, in the order first seen. The adapter holds this same
     * list.
     */
    private List<String> mMonthList;
    /**
     * Maps each month key in mMonthList to its records. The adapter holds this same map.
     */
    private Map<String, List<CostGoldInfo.CostGoldEntity>> mMap;
    private CostGoldAdapter mAdapter;
    /**
     * Copy of the last successful result.
     */
    private List<CostGoldInfo.CostGoldEntity> costGoldList =new ArrayList<CostGoldInfo.CostGoldEntity>();

    /**
     * Stores the given context on the instance and attaches an empty arguments bundle.
     */
    public static CostGoldFragment newInstance(Context context) {
        CostGoldFragment f = new CostGoldFragment();
        f.context = context;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void getData() {
    }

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
        mAdapter = new CostGoldAdapter(getContext(), mMap, mMonthList);
        expandableListView.setAdapter(mAdapter);
        // A null indicator hides the group expand arrow.
        expandableListView.setGroupIndicator(null);

        // Called with size 0 here, so no group is expanded; only the click listener is installed.
        setExpandableListViewAttr(mMonthList.size());

    }

    private void setExpandableListViewAttr(int size){
        for (int i=0;i<size;i++) {
            expandableListView.expandGroup(i);  //每个组展开显示
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the expanded groups cannot be
                // collapsed.
                return true;
            }
        });
    }

    public void getCoinDetail(String order) {
        // Kept so the last requested order value is remembered.
        this.order=order;
        // The parameters are sent in order: member id, "1", order.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("1");
        list.add("" + order);
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getCoinDetail, list, new ResultCallback<CostGoldInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
                showToast(getActivity().getResources().getString(R.string.net_err));
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(CostGoldInfo response) {
                dismissLoadDialog();
                // A non-null result is regrouped. A null one clears the months and map and
                // notifies, so old groups disappear. Either way totalConsume handles the result.
                if (response.getErr_code().equals(Constant.code)) {
                    costGoldList.clear();
                    if (response.getResult() != null) {
                        mMonthList.clear();
                        mMap.clear();
                        costGoldList.addAll(response.getResult());
                        dealData(response.getResult());
                    } else {
                        mMonthList.clear();
                        mMap.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    totalConsume(response.getResult());
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity,LoginActivity.class);
                    startActivity(intent1);
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * The month is the second "-"-separated field of getDate, parsed as an int, so "03" and "3"
     * fall into the same group "3". A date without a second field, or with a non-numeric one,
     * throws. Records with months 3, 4 and 3 give mMonthList ["3","4"] and mMap {"3": [first,
     * third], "4": [second]}. Only the month is compared, so records from different years with the
     * same month share a group.
     */
    private void dealData(List<CostGoldInfo.CostGoldEntity> list) {
//        取月份
        List<String> mMonthList = new ArrayList<>();
        Map<String, List<CostGoldInfo.CostGoldEntity>> mMap = new ArrayMap<>();
        for (int i = 0; i < list.size(); i++) {
            int month=Integer.parseInt(list.get(i).getDate().split("-")[1]);
            boolean isHave = false;
            // Linear duplicate check, so each month is added once.
            for (int j = 0; j < mMonthList.size(); j++) {
                    if (mMonthList.get(j).equals(""+month)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                mMonthList.add(""+month);
            }
        }
        // The local list shadows the field; its contents are copied into the field the adapter
        // holds.
        this.mMonthList.clear();
        this.mMonthList.addAll(mMonthList);
//        根据月份取
        for (int k = 0; k < mMonthList.size(); k++) {
            List<CostGoldInfo.CostGoldEntity> mReList = new ArrayList<>();
            for (int h = 0; h < list.size(); h++) {
                int month=Integer.parseInt(list.get(h).getDate().split("-")[1]);
                if (mMonthList.get(k).equals(""+month)) {
                    mReList.add(list.get(h));
                }
            }
            mMap.put(mMonthList.get(k), mReList);
        }
        // Merged into the field map, which the caller cleared just before, so it ends up holding
        // only these months.
        this.mMap.putAll(mMap);
        mAdapter.notifyDataSetChanged();
        // Expands every new group after the adapter has been notified.
        setExpandableListViewAttr(mMonthList.size());
    }

    private void findView() {
        expandableListView = (ExpandableListView) onfindViewById(R.id.CostExpandableListView);
        empty_view = onfindViewById(R.id.empty_view);
        total_starts_tv = (TextView) onfindViewById(R.id.total_starts_tv);
        total_golds_tv = (TextView) onfindViewById(R.id.total_golds_tv);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没消费金币明细!");
        expandableListView.setEmptyView(empty_view);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_cost_gold;
    }

    @Override
    public void onShow() {

    }

    /**
     * Adds each non-null record's getRebate_money with Arith.add. A value that is not a number
     * throws NumberFormatException. A null list shows "0.0". The text is cut after two decimals,
     * not rounded: a sum of 12.345 shows "12.34", and 12.3 stays "12.3".
     */
    public void totalConsume(List<CostGoldInfo.CostGoldEntity> costGoldList) {
        double goldTotal = 0;
        if (costGoldList == null) {
            total_golds_tv.setText("" + goldTotal);
        } else{
            for (int i = 0; i < costGoldList.size(); i++) {
                CostGoldInfo.CostGoldEntity costGoldEntity = costGoldList.get(i);
                if (costGoldEntity != null) {
                    double gold = Double.parseDouble(costGoldEntity.getRebate_money());
                    goldTotal = Arith.add(goldTotal, gold);
                }
            }
            String goldTotal_st = "" + goldTotal;
            if (goldTotal_st.indexOf(".") != -1) {
                if (goldTotal_st.length() > (goldTotal_st.indexOf(".") + 3)) {
                    goldTotal_st = goldTotal_st.substring(0, goldTotal_st.indexOf(".") + 3);
                }
            }
            total_golds_tv.setText(goldTotal_st);
        }

    }

}
