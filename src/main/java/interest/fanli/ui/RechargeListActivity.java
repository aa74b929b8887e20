/*
 * Shows the signed-in member's recharge records for a chosen period, with the sum of their
 * total_paid values. initView fills the list with filter type 5 first. Each later pick in
 * SelectPopupWindow reloads with that type. On success, mList is cleared and refilled in place,
 * then the adapter is told to redraw. getTotal recomputes the total from the same reply. The list
 * has its empty_view attached, which it shows when there are no rows.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.RechargeRecordAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.RechargeRecordInfo;
import interest.fanli.popupwindows.SelectPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Lists recharge records from getRechargeRecord and shows the sum of their total_paid values.
 */
public class RechargeListActivity extends BZYBaseActivity implements View.OnClickListener {
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recharge_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // Must follow findView, since initData hands the adapter to listView.
        initData();
        // The first load uses filter type "5". Later loads use the period chosen in the popup.
        getRechargeRecord("5");
    }

    private void initData() {
        mList = new ArrayList<RechargeRecordInfo.RechargeRecord>();
        mAdapter = new RechargeRecordAdapter(mList, this);
        listView.setAdapter(mAdapter);
    }

    private void getRechargeRecord(String type) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(type);
        // getRechargeRecord takes member id, then the filter type as a string.
        MyHttpUtil.getInstance(this).getData(HttpUrl.getRechargeRecord, list, new ResultCallback<RechargeRecordInfo>() {

            // The dialog is closed in onAfter.
            @Override
            public void onError(Call arg0, Exception arg1) {
                showToast(getResources().getString(R.string.net_err));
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
            public void onResponse(RechargeRecordInfo response) {
                // On success a null result still clears mList, so a period with no records shows
                // the empty view. getTotal then shows 0.0.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mList.clear();
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mList.clear();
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

    private ListView listView;
    private View iv_backBtn, btn, empty_view;

    private TextView tv_total;

    private RechargeRecordAdapter mAdapter;
    private List<RechargeRecordInfo.RechargeRecord> mList;
    private ImageView selectImg;

    private void findView() {
        listView = (ListView) onfindViewById(R.id.listView);
        selectImg = (ImageView) onfindViewById(R.id.selectImg);
        tv_total = (TextView) onfindViewById(R.id.total);
        empty_view = onfindViewById(R.id.empty_view);
        // The empty view's image and text are set once here. From then on the ListView shows it
        // whenever the adapter has no rows.
        ImageView iv_empty = (ImageView) empty_view.findViewById(R.id.empty_img);
        TextView tv_empty = (TextView) empty_view.findViewById(R.id.empty_text);
        iv_empty.setImageResource(R.mipmap.empty_getgold);
        tv_empty.setText("您还没任何充值记录!");
        listView.setEmptyView(empty_view);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        btn = onfindViewById(R.id.ll_select);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The arrow icon is looked up by resource name: open_down while the popup is open,
                // and open_up again in onDismiss.
                selectImg.setImageResource(getResources().getIdentifier("open_down", "mipmap", getPackageName()));
                SelectPopupWindow popupWindow = new SelectPopupWindow(RechargeListActivity.this);
                // Drops below btn, shifted 80 pixels left and 15 pixels down.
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
                        // The chosen period is sent as the filter type, as a string.
                        getRechargeRecord("" + type);
                    }
                });

            }
        });
        iv_backBtn.setOnClickListener(this);
    }

    /**
     * Sums each total_paid parsed with Double.valueOf and shows the double as text. For example,
     * "50" and "20.5" show "70.5", and both a null list and an empty one show "0.0". A total_paid
     * that does not parse makes Double.valueOf throw NumberFormatException.
     */
    public void getTotal(List<RechargeRecordInfo.RechargeRecord> mList) {
        double total = 0;
        if (mList == null) {
            tv_total.setText("" + total);
        } else {
            for (int i = 0; i < mList.size(); i++) {
                total += Double.valueOf(mList.get(i).getTotal_paid());
            }
            tv_total.setText("" + total);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backBtn:
                this.finish();
                break;
            default:
                break;

        }
    }
}
