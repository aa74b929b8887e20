/*
 * Shows the member's star totals and a per-month breakdown of star records that can be re-queried
 * by type. initView looks up the views, requests the header totals, sets up the expandable list
 * and runs a first detail query with type 5. Each detail response clears the shared month list and
 * month-to-records map in place and rebuilds them in dealData, which groups records by the month
 * in their consume date. Every group is then force-expanded and group clicks are swallowed, so the
 * list always shows all records under month headers. Picking a type in the popup runs a new detail
 * query.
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
import com.privomex.framework.utils.NetworkUtil;

import interest.fanli.R;
import interest.fanli.adapter.StartsDetailsAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.PersonalStartInfo;
import interest.fanli.model.StartsDetailsInfo;
import interest.fanli.popupwindows.SelectPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class StartsDetailsActivity extends BZYBaseActivity implements View.OnClickListener {
    private CustomExpandableListView expandableListView;
    /**
     * Records grouped by month key; rebuilt in dealData from the same response as mMonthList.
     */
    private Map<String,List<StartsDetailsInfo.StartsDetailsEntity>> mapList;
    /**
     * Month keys in order of first appearance, which sets the group order; passed to the adapter
     * together with mapList.
     */
    private List<String> mMonthList;
    private View iv_backBtn;
    private View empty_view;
    private StartsDetailsAdapter mAdapter;
    private TextView tv_member_stars,tv_remain_money;
    private View mHeaderView;
    private View selectBtn;
    private ImageView  selectImg;

    /**
     * Order matters: findView must run first because the later steps and callbacks use the views
     * it looks up, and initData must create the adapter's collections before the detail callback
     * clears and fills them.
     */
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        getTotalStars();
        initData();
        getConsumeDetail(5);
    }

    /**
     * Asks for the member's star total and remaining money, keyed by the logged-in member id, so
     * it relies on Constant.account and its result being set. Only a success code with a non-null
     * result updates the header; "10032" opens the login screen.
     */
    private void getTotalStars(){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getTotalStars, list, new ResultCallback<PersonalStartInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(PersonalStartInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    if(null !=response.getResult()){
                        tv_member_stars.setText(response.getResult().getMember_stars());
                        tv_remain_money.setText(response.getResult().getRemain_money());
                    }

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void initData(){
        // The group order comes from mMonthList, not from this map's iteration order.
        mapList = new ArrayMap<>();
        mMonthList = new ArrayList<>();

        mAdapter = new StartsDetailsAdapter(this,mapList,mMonthList);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);// 把自带的三角形去掉
        // Called with size 0 here, so no group is expanded yet; the call still installs the group
        // click listener.
        setExpandableListViewAttr(mMonthList.size());

    }

    /**
     * Sends the member id, the fixed value "2" and the chosen type, in that order, so type 5 gives
     * [mid, "2", "5"]. On success both collections are cleared in place and rebuilt, and a null
     * result still clears them so old months vanish. A non-success code leaves the previous data
     * shown. Errors show a toast only when the network is unavailable, and the loading dialog
     * spans the request through onBefore and onAfter.
     */
    private void getConsumeDetail(int type){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("2");
        list.add(type+"");
        MyHttpUtil.getInstance(this).getData(HttpUrl.getConsumeDetail, list, new ResultCallback<StartsDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!NetworkUtil.isNetworkAvailable(StartsDetailsActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                }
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
            public void onResponse(StartsDetailsInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    if(null !=response.getResult()){
                        //若查询出来有数据
                        //清除掉历史数据
                        mMonthList.clear();
                        mapList.clear();
                        dealData(response.getResult());
                    }else{
                        //没有数据，但还是要清除掉历史数据
                        mMonthList.clear();
                        mapList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if(expandableListView.getCount() == 0){

                }
            }
        });

    }

    /**
     * Groups entries by month in two passes: first it collects distinct month keys in order of
     * first appearance, then for each key it gathers that month's entries in input order. The
     * month is the second dash-separated part of consume_date parsed as an int, so "03" and "3"
     * both give key "3"; a date with no dash or a non-numeric part throws NumberFormatException.
     */
    private void dealData( List<StartsDetailsInfo.StartsDetailsEntity> list) {
        //1.取出月份信息
        for (int i = 0; i < list.size(); i++) {
           int month = Integer.parseInt(list.get(i).getConsume_date().split("-")[1]);
           boolean isHave = false;//是否已在集合中存在
            for (int j = 0; j < mMonthList.size(); j++) {
                if ((mMonthList.get(j)).equals(month + "")) {
                    isHave = true;
                }
            }
            if (!isHave) {
                mMonthList.add(month + "");
            }
        }
        //2.某月中的数据
        for (int k = 0; k < mMonthList.size(); k++) {
            List<StartsDetailsInfo.StartsDetailsEntity> mReList = new ArrayList<>();
            for (int h = 0; h < list.size(); h++) {
                int month = Integer.parseInt(list.get(h).getConsume_date().split("-")[1]);
                if (mMonthList.get(k).equals(month + "")) {
                    mReList.add(list.get(h));
                }
            }
            // Every key gets a non-empty list, since each key came from at least one entry.
            mapList.put(mMonthList.get(k),mReList);//某月中的数据
            }

        mAdapter.notifyDataSetChanged();
        // Re-expands all groups after the rebuild, since groups start collapsed in an
        // ExpandableListView.
        setExpandableListViewAttr(mMonthList.size());
    }

    // 设置ExpandableListView的属性，让其展开、触摸无效等
    private void setExpandableListViewAttr(int size) {
        // Expands groups 0 to size-1; callers pass the month count so every group is open.
        for (int i = 0; i < size; i++) {
            expandableListView.expandGroup(i);// 设置每个部分默认展开
        }

        // 设为点击无效
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Returning true consumes the click, so groups stay expanded and cannot be
                        // collapsed by tapping.
                        return true;
                    }
                });
    }


    private void findView() {
        expandableListView = (CustomExpandableListView) onfindViewById(R.id.expandableListView);
        mHeaderView  = onfindViewById(R.id.headerLayout);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView =(TextView) empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没星星明细!");
        // The list shows empty_view, with its fixed image and text, whenever the adapter has no
        // rows.
        expandableListView.setEmptyView(empty_view);

        tv_member_stars =(TextView) mHeaderView.findViewById(R.id.tv_member_stars);//总星星数
        tv_remain_money =(TextView) mHeaderView.findViewById(R.id.tv_remain_money);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        selectBtn = onfindViewById(R.id.ll_select);
        selectImg =(ImageView) onfindViewById(R.id.selectImg);
        selectBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_starts_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.ll_select:
                // Icons are resolved by name at run time through getIdentifier: "open_down" while
                // the popup is open, "open_up" after it is dismissed.
                selectImg.setImageResource(getResources().getIdentifier("open_down","mipmap",getPackageName()));
                SelectPopupWindow popupWindow = new SelectPopupWindow(this);
                popupWindow.showAsDropDown(onfindViewById(R.id.ll_select), -80, 15);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        selectImg.setImageResource(getResources().getIdentifier("open_up","mipmap",getPackageName()));

                    }
                });
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        // The chosen type goes straight into a new query; no field stores it.
                        getConsumeDetail(type);
                    }
                });
                break;
        }
    }
}
