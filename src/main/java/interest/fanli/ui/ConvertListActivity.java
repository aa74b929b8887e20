/*
 * Shows the user's coin conversion records grouped by month in an ExpandableListView, with the sum
 * of their coins in a total label. initView finds the views, creates the empty month list, map and
 * adapter, then requests records with order "5". A response matching Constant.code clears and
 * refills the month list and map through dealData and updates the total. Picking an entry in the
 * drop-down popup re-runs the same request with that type as the order.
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
import interest.fanli.adapter.TransformCoinRecordAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.TransformCoinRecordInfo;
import interest.fanli.popupwindows.SelectPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 *  转换列表
 *
 */
public class ConvertListActivity extends BZYBaseActivity implements View.OnClickListener{

    private ExpandableListView expandableListView;
    private View iv_backBtn;
    private View btn;
    private TextView tv_total;
    private ImageView selectImg;
    /**
     * Month keys in the order they first appear in the response; each key also indexes mMap. Both
     * are cleared and refilled in place on each accepted response.
     */
    private List<String> mMonthList ;
    private Map<String, List<TransformCoinRecordInfo.TransformCoinRecord>> mMap;
    private TransformCoinRecordAdapter mAdapter;
    private View empty_view;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_convert_list;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run first because initData sets the adapter on expandableListView. The
        // collections and adapter must exist before the request's callback uses them.
        findView();
        initData();
        getTransformCoinRecord("5");
    }

    private void initData() {
        mMonthList = new ArrayList<>();
        mMap = new ArrayMap<>();
        mAdapter = new TransformCoinRecordAdapter(this, mMap, mMonthList);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);
        // The list is still empty here, so nothing is expanded; this only installs the group-click
        // listener.
        setExpandableListViewAttr(mMonthList.size());
    }

    /**
     * Parameters are positional: the member id from Constant.account, then the order value. A
     * network error shows the net_err toast and leaves the current list unchanged.
     */
    private void getTransformCoinRecord(String order){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(order+"");
        MyHttpUtil.getInstance(this).getData(HttpUrl.getTransformCoinRecord, list, new ResultCallback<TransformCoinRecordInfo>() {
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
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(TransformCoinRecordInfo response) {
                // A null result clears both collections and refreshes the adapter, and the total
                // then reads "0.0". Code "10032" opens LoginActivity instead, and any other code
                // changes nothing.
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
     * The month is the second dash-separated field of getTime, parsed as an int, so "07" becomes
     * key "7". The year is ignored, so one month from different years shares a group. Example:
     * months 7, 7, 6 give mMonthList ["7","6"], with "7" mapped to two records and "6" to one. A
     * time with no dash throws ArrayIndexOutOfBoundsException.
     */
    private void dealData(List<TransformCoinRecordInfo.TransformCoinRecord> list) {
        for(int i = 0; i < list.size(); i++){
            int month = Integer.parseInt(list.get(i).getTime().split("-")[1]);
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
            List<TransformCoinRecordInfo.TransformCoinRecord> mReList = new ArrayList<>();
            for(int h = 0; h < list.size(); h++){
                int month = Integer.parseInt(list.get(h).getTime().split("-")[1]);
                if((mMonthList.get(k)).equals(month+"")){
                    mReList.add(list.get(h));
                }
            }
            mMap.put(mMonthList.get(k), mReList);
        }
        // The refresh comes before the expansion so the new groups exist when expandGroup runs.
        mAdapter.notifyDataSetChanged();
        setExpandableListViewAttr(mMonthList.size());
    }

    /**
     * The listener returns true, which consumes group clicks so tapping a header never collapses
     * it.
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
        emptyTextView.setText("您还没任何转换记录!");
        expandableListView.setEmptyView(empty_view);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        btn = onfindViewById(R.id.ll_select);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon is looked up by name: "open_down" while the popup is shown, then
                // back to "open_up" on dismiss.
                selectImg.setImageResource(getResources().getIdentifier("open_down", "mipmap", getPackageName()));
                final SelectPopupWindow popupWindow = new SelectPopupWindow(ConvertListActivity.this);
                popupWindow.showAsDropDown(btn, -80, 15);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectImg.setImageResource(getResources().getIdentifier("open_up", "mipmap", getPackageName()));
                    }
                });
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        getTransformCoinRecord(type+"");
                    }
                });
            }
        });

        iv_backBtn.setOnClickListener(this);
    }

    /**
     * Each coin string is parsed with Double.valueOf and added as a double; for example "1.5" and
     * "2" show "3.5". A non-numeric coin throws NumberFormatException.
     */
    public void getTotal(List<TransformCoinRecordInfo.TransformCoinRecord> list){
        double total = 0.0;
        if(list == null){
            tv_total.setText(total+"");
        }else{
            for(int i = 0; i < list.size(); i++){
                double t = Double.valueOf(list.get(i).getCoin());
                total = total + t;
            }
            tv_total.setText(total+"");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
