/*
 * Lists a member's withdrawal-cash records and shows the sum of their cash amounts. initView wires
 * the views, builds the adapter over refuseList and then sends one request. The response callback
 * refills that same list in place, notifies the adapter and recomputes the total. A row tap opens
 * a details screen carrying the tapped entry, and an empty list shows the empty view set up in
 * findView.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.ProposedFinishAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.ProposedInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.ProposedDetailsActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 提现  已拒绝
 */
public class ProposedRefuseFragment extends OrderBaseFragment {
    private SwipeRefreshLayout refuseSwipeLayout;
    /**
     * Backing list handed to the adapter. It is cleared and refilled, never reassigned, so the
     * adapter and the click handler keep reading the same instance.
     */
    private List<ProposedInfo.ProposedEntity> refuseList;
    private ProposedFinishAdapter mRefuseAdapter;
    private ListView refuseListView;
    private View empty_view;
    private TextView tv_total;
    private Context context;
    /**
     * Page index used to build the request offset. It starts at 0 and no method in this class
     * assigns it, so requests send offset "0".
     */
    private int refuseIndex;

    /**
     * Keeps the given context in a field and attaches an empty argument Bundle; this class reads
     * no arguments back.
     */
    public static ProposedRefuseFragment newInstance(Context context) {
        ProposedRefuseFragment newFragment = new ProposedRefuseFragment();
        newFragment.context = context;
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    // 返回该Fragment标题
    @Override
    public String setTitleString() {
        return null;
    }

    @Override
    public void getData() {
    }

    /**
     * total
     */
    public void getTotal(List<ProposedInfo.ProposedEntity> list) {
        // Parses each entry's cash string as a double and sums them into tv_total. A null list
        // shows "0.0", and cash values "1.5" and "2" give "3.5". A non-numeric cash string makes
        // Double.valueOf throw NumberFormatException.
        double total = 0;
        if (list == null) {
            tv_total.setText(total + "");
        } else {
            for (int i = 0; i < list.size(); i++) {
                double t = Double.valueOf(list.get(i).getCash());
                total = total + t;
            }
            tv_total.setText(total + "");
        }
    }

    // 加载Fragment界面
    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_proposed_finish;
    }

    @Override
    public void onShow() {
    }

    // 初始化Fragment布局
    @Override
    public void initView() {
        // Order matters here. findView sets refuseListView, which initData needs for the adapter
        // and click listener. Both must run before the request so the callback finds refuseList
        // and mRefuseAdapter already set.
        setVisibleTitleLayout(true);
        findView();
        initData();
        // "5" is passed through as the query period parameter.
        getWithDrawCashRefuseList("5");
    }


    /**
     * Must run after findView(), because it uses refuseListView.
     */
    private void initData() {
        refuseList = new ArrayList<>();
        mRefuseAdapter = new ProposedFinishAdapter(refuseList, getActivity());
        refuseListView.setAdapter(mRefuseAdapter);
        refuseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on refuseList, so the clicked position indexes that same
                // list.
                ProposedInfo.ProposedEntity entity = refuseList.get(position);
                Intent intent = new Intent(getActivity(), ProposedDetailsActivity.class);
                intent.putExtra("ProposedEntity", entity);
                startActivity(intent);
            }
        });


    }


    /**
     * Request parameters go in this order: mid, "3", period (order), offset, page size "10". The
     * offset is refuseIndex * 10, e.g. index 2 sends "20".
     */
    public void getWithDrawCashRefuseList(final String order) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("3");
        list.add(order);//查询时段
        list.add(refuseIndex * 10 + "");
        list.add("10");
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getWithDrawCashList, list, new ResultCallback<ProposedInfo>() {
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
                // A failed request only shows a toast, and the list and total keep what they had;
                // onAfter still closes the loading dialog.
                showToast(getActivity().getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(ProposedInfo response) {
                // On the success code, a non-null result replaces the list contents and refreshes
                // the total. A null result empties the list, which brings up the empty view, but
                // does not rewrite tv_total.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        refuseList.clear();
                        refuseList.addAll(response.getResult());
                        mRefuseAdapter.notifyDataSetChanged();
                        getTotal(refuseList);
                    } else {
                        refuseList.clear();
                        mRefuseAdapter.notifyDataSetChanged();
                    }
                } else if (response.getErr_code().equals("10032")) {//需要重新登录
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
    }


    private void findView() {
        refuseListView = (ListView) onfindViewById(R.id.finishListView);
        tv_total = (TextView) onfindViewById(R.id.total);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没有提现记录!");
        // The list view shows empty_view whenever its adapter reports no rows, including before
        // the first response arrives.
        refuseListView.setEmptyView(empty_view);

    }




}
