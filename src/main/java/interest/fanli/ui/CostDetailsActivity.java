/*
 * Shows the user's consumption details grouped by the month of their confirm time, with the summed
 * order amount in a total label. initView binds the views, and initData builds the month list, map
 * and adapter before fetching with an empty time filter. A date picked in the popup fetches again
 * with that date. Each response matching Constant.code clears and regroups the collections and
 * updates the total.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.CostDetailsAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.CostDetailsInfo;
import interest.fanli.popupwindows.DatePopupWindow;
import interest.fanli.util.Arith;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消费明细
 *
 */
public class CostDetailsActivity extends BZYBaseActivity implements View.OnClickListener {

    private ExpandableListView expandableListView;
    private View iv_backBtn;
    private View btn;
    private TextView tv_total;
    private View empty_view;
    /**
     * Month keys in first-seen order, which is also the group order. mMap holds each key's
     * entries, and both are rebuilt in place per response.
     */
    private List<String> mMonthList ;
    private Map<String, List<CostDetailsInfo.CostDetailsEntity>> mMap;
    private CostDetailsAdapter mAdapter;

    private ImageView selectImg;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_cost_details;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        mMonthList = new ArrayList<>();
        mMap = new ArrayMap<>();
        mAdapter = new CostDetailsAdapter(this, mMap, mMonthList);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);
        setExpandableListViewAttr(mMonthList.size());
        // The fetch is started only after the adapter is attached, because the callback clears and
        // fills the collections the adapter was built from.
        getConsumeDetail("");
    }

    /**
     * Sends, in order, the member id, the fixed value "1" and the time filter, which is "" on the
     * first load and the picked date afterwards.
     */
    private void getConsumeDetail(String time){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("1");
        list.add(time);
        MyHttpUtil.getInstance(this).getData(HttpUrl.getConsumeDetail, list, new ResultCallback<CostDetailsInfo>() {
            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                dismissLoadDialog();
            }

            // A failure here gives no message; the loading dialog is still closed by onAfter and
            // the list keeps its previous content.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(CostDetailsInfo response) {
                // A null result empties the list, and getTotal still runs and shows "0.0". Code
                // "10032" sends the user to LoginActivity, and other codes change nothing.
                if(response.getErr_code().equals(Constant.code)){
                    if(response.getResult() != null){
                        mMonthList.clear();
                        mMap.clear();
                        dealData(response.getResult());
                    }else{
                        mMonthList.clear();
                        mMap.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    getTotal(response.getResult());
                }else if(response.getErr_code().equals("10032")){
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first pass collects distinct months from the second dash-separated field of
     * getConfirm_time. The second pass rescans every entry for each month. For example, confirm
     * months 5, 4, 5 give groups "5" (two entries) and "4" (one). Leading zeros disappear through
     * parseInt, and the year is ignored.
     */
    private void dealData(List<CostDetailsInfo.CostDetailsEntity> list) {
        for(int i = 0; i < list.size(); i++){
            int month = Integer.parseInt(list.get(i).getConfirm_time().split("-")[1]);
            boolean isHave = false;
            for(int j = 0; j < mMonthList.size(); j++){
                if(mMonthList.get(j).equals(month+"")){
                    isHave = true;
                }
            }
            if(!isHave){
                mMonthList.add(month + "");
            }
        }
        for(int k = 0; k < mMonthList.size(); k++){
            List<CostDetailsInfo.CostDetailsEntity> mReList = new ArrayList<>();
            for(int h = 0; h < list.size(); h++){
                int month = Integer.parseInt(list.get(h).getConfirm_time().split("-")[1]);
                if((mMonthList.get(k)).equals(month+"")){
                    mReList.add(list.get(h));
                }
            }
            mMap.put(mMonthList.get(k), mReList);
        }

        mAdapter.notifyDataSetChanged();
        // Expands the groups 0 to size-1, which exist once the adapter has been refreshed.
        setExpandableListViewAttr(mMonthList.size());
    }

    /**
     * Returning true from onGroupClick consumes the tap, so the expanded groups stay open.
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

    private void findView() {
        expandableListView = (ExpandableListView) onfindViewById(R.id.expandableListView);
        selectImg = (ImageView) onfindViewById(R.id.selectImg);
        tv_total = (TextView) onfindViewById(R.id.total);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView = (TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        // The ExpandableListView shows this placeholder when its adapter reports no groups.
        emptyTextView.setText("您还没推荐金币明细!");
        expandableListView.setEmptyView(empty_view);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        btn = onfindViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImg.setImageResource(getResources().getIdentifier("open_down", "mipmap", getPackageName()));
                final DatePopupWindow window = new DatePopupWindow(CostDetailsActivity.this);
                // The popup is anchored under selectImg, not under btn, with a -320, 15 pixel
                // offset. The arrow switches to "open_down" and returns to "open_up" on dismiss.
                window.showAsDropDown(selectImg, -320, 15);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectImg.setImageResource(getResources().getIdentifier("open_up", "mipmap", getPackageName()));
                    }
                });
                window.setListener(new DatePopupWindow.BtnOnclickListener() {
                    @Override
                    public void okOnclick(String date) {
                        getConsumeDetail(date);
                    }
                });

            }
        });
        iv_backBtn.setOnClickListener(this);
    }

    /**
     * Each order_amount is parsed with Double.valueOf and accumulated through Arith.add. A null
     * list shows "0.0", and a non-numeric amount throws NumberFormatException.
     */
    public void getTotal(List<CostDetailsInfo.CostDetailsEntity> list){
        double total = 0.0;
        if(list == null){
            tv_total.setText(total+"");
        }else{
            for(int i = 0; i < list.size(); i++){
                total = Arith.add(total, Double.valueOf(list.get(i).getOrder_amount()));
            }
            tv_total.setText(total+"");
        }


    }


    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it finishes the activity.
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
