/*
 * Fetches coin records of kind "1" for a query period, groups them by month, and shows them with a
 * plain sum of their coin values in an always-expanded ExpandableListView. initData creates
 * mMonth_list and map once and hands them to the adapter, and the response path updates those same
 * objects. The callback clears them, then dealData builds the grouping in temporaries and copies
 * it in. The loading dialog opens in onBefore and closes in onAfter, so it also closes on failure.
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
 * 转赠
 */
public class RotatePresentFragment extends OrderBaseFragment {
    private ExpandableListView expandableListView;
    private TextView tv_total;
    /**
     * Month keys, one per group, in first-seen order, e.g. "3" for a date whose second
     * dash-separated field is "03".
     */
    private List<String> mMonth_list;
    private TradeGoldAdapter mAdapter;
    /**
     * Month key to that month's records, shared with the adapter and cleared by the callback
     * before dealData fills it.
     */
    private Map<String, List<TradeGoldInfo.TradeGoldEntity>> map;
    private View empty_view;
    private Context context;

    public static RotatePresentFragment newInstance(Context context) {
        RotatePresentFragment newFragment = new RotatePresentFragment();
        newFragment.context = context;
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void getData() {
    }


    /**
     * 交易金币转赠
     */
    public void getCoinRecord(final String order) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        // "1" selects the record kind; order is the query period, passed as text.
        list.add("1");
        list.add("" + order);
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getCoinRecord, list, new ResultCallback<TradeGoldInfo>() {

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                dismissLoadDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(TradeGoldInfo response) {
                // On success, both collections are cleared before regrouping. The total is
                // recomputed in both branches, so a null result shows "0.0".
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mMonth_list.clear();
                        map.clear();
                        dealData(response.getResult());
                    } else {
                        mMonth_list.clear();
                        map.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    getTotal(response.getResult());
                } else if (response.getErr_code().equals("10032")) {//需要重新登录
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
    }
    /**
     * Builds the month keys and per-month lists in temporaries, then copies them into mMonth_list
     * and map. map.putAll only adds or overwrites keys, so callers clear map first, as the
     * callback does; otherwise a month missing from the new data would stay. Parsing throws on a
     * date without a dash or with a non-numeric month field.
     */
    public void dealData(List<TradeGoldInfo.TradeGoldEntity> list) {
        List<String> mMonth_list_temp = new ArrayList<>();
        Map<String, List<TradeGoldInfo.TradeGoldEntity>> map_temp = new ArrayMap<>();
        for (int i = 0; i < list.size(); i++) {
            int month = Integer.parseInt(list.get(i).getDate().split("-")[1]);
            boolean isHave = false;
            for (int j = 0; j < mMonth_list_temp.size(); j++) {
                if (mMonth_list_temp.get(j).equals("" + month)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                mMonth_list_temp.add("" + month);
            }
        }

        mMonth_list.clear();
        mMonth_list.addAll(mMonth_list_temp);

        for (int k = 0; k < mMonth_list_temp.size(); k++) {
            List<TradeGoldInfo.TradeGoldEntity> mReList = new ArrayList<>();
            for (int h = 0; h < list.size(); h++) {
                int month = Integer.parseInt(list.get(h).getDate().split("-")[1]);
                if (mMonth_list_temp.get(k).equals("" + month)) {
                    mReList.add(list.get(h));
                }
            }
            map_temp.put(mMonth_list_temp.get(k), mReList);
        }

        map.putAll(map_temp);

        mAdapter.notifyDataSetChanged();

        // Expands every new group and reinstalls the click listener that keeps groups from
        // collapsing.
        setExpandableListViewAttr(mMonth_list_temp.size());

    }

    /**
     * total
     */
    public void getTotal(List<TradeGoldInfo.TradeGoldEntity> list) {
        // Adds coin values with plain double addition and no rounding, so "0.1" and "0.2" display
        // as "0.30000000000000004". A null list shows "0.0", and a non-numeric coin makes
        // Double.valueOf throw.
        double total = 0;
        if (list == null) {
            tv_total.setText(total + "");
        } else {
            for (int i = 0; i < list.size(); i++) {
                double t = Double.valueOf(list.get(i).getCoin());
                total = total + t;
            }
            tv_total.setText(total + "");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_rotate_present;
    }

    @Override
    public void onShow() {
    }

    // 初始化Fragment布局
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        //获取金币转赠数据
        getCoinRecord("5");
    }

    private void initData() {
        mMonth_list = new ArrayList<>();
        map = new ArrayMap<>();
        mAdapter = new TradeGoldAdapter(getActivity(), map, mMonth_list, 1);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);
        // Nothing to expand yet; this call only installs the group click listener.
        setExpandableListViewAttr(mMonth_list.size());
    }

    private void setExpandableListViewAttr(int size) {
        for (int i = 0; i < size; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click keeps the groups expanded.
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
        emptyTextView.setText("您还没转赠记录!");
        // empty_view shows whenever the adapter has no groups.
        expandableListView.setEmptyView(empty_view);

    }
}
