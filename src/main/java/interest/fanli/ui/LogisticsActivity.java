/*
 * Shows the shipping status of one order: the goods image and order id come from the starting
 * Intent, the list header shows status, carrier and tracking number, and the list below shows the
 * tracking entries. initView wires the header and list, binds an empty list to the adapter, then
 * requests the data. The response callback fills the header, refills the shared list in place,
 * sorts it and tells the adapter to redraw.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.LogisticsAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.LogisticsInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

public class LogisticsActivity extends BZYBaseActivity implements View.OnClickListener {
    private ListView mListView;
    /**
     * Owned by this activity and handed to LogisticsAdapter, so it is refilled in place rather
     * than replaced; a new list object would not reach the adapter.
     */
    private List<LogisticsInfo.Logistics.LogisticsDetails> mList;
    private LogisticsAdapter mAdapter;
    private TextView mTv_status;
    private TextView mTv_company;
    private TextView mTv_order_id;
    private ImageView mGoods_img;
    private View iv_backBtn;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run first: initData uses the header image and the list view it looks up,
        // and the header is added to the list before initData sets the adapter, which older
        // ListView versions require.
        findView();
        initData();
        getLogisticsInfo();
    }

    private void initData() {
        LogUtil.debugE("ur", getIntent().getStringExtra("order_id"));
        // The img_url extra is a path relative to Constant.ImageUrl; the full address is the two
        // joined.
        getImageLoader().displayImage(Constant.ImageUrl + getIntent().getStringExtra("img_url"), mGoods_img);
        mList = new ArrayList<LogisticsInfo.Logistics.LogisticsDetails>();
        mAdapter = new LogisticsAdapter(mList, this);
        mListView.setAdapter(mAdapter);
    }

    private void findView() {
        // Inflated with a null parent; the list view becomes its parent once it is added as a
        // header at the end of this method.
        View headerview = LayoutInflater.from(this).inflate(R.layout.header_logistics, null);
        mGoods_img = (ImageView) headerview.findViewById(R.id.goods_img);
        mTv_status = (TextView) headerview.findViewById(R.id.tv_status);
        mTv_company = (TextView) headerview.findViewById(R.id.tv_company);
        mTv_order_id = (TextView) headerview.findViewById(R.id.tv_order_id);
        mListView = (ListView) onfindViewById(R.id.listView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
        mListView.addHeaderView(headerview);
    }

    /**
     * Shows the loading dialog in onBefore and dismisses it in both onError and onResponse, so
     * each finished request closes it; a network error shows no message.
     */
    private void getLogisticsInfo() {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        // queryShipping takes its parameters in this order: member id, then order id.
        MyHttpUtil.getInstance(this).getData(HttpUrl.queryShipping, list, new ResultCallback<LogisticsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(LogisticsInfo response) {
                dismissLoadDialog();
                // Constant.code marks success; 10032 sends the user to LoginActivity, and any
                // other code shows the server's err_msg. A success with a null result changes
                // nothing on screen.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        // Status text 1 shows 已签收 (signed for); any other value, including an
                        // unknown one, shows 运输中 (in transit).
                        if (response.getResult().getStatus().equals("1")) {
                            mTv_status.setText("已签收");
                        } else mTv_status.setText("运输中");
                        mTv_company.setText(response.getResult().getCompany());
                        mTv_order_id.setText(response.getResult().getNo());
                        // A null list leaves the previous entries in place; otherwise the old
                        // entries are dropped before the new ones are added.
                        if (response.getResult().getList() != null) {
                            mList.clear();
                            mList.addAll(response.getResult().getList());

                            Collections.sort(mList, new Comparator<LogisticsInfo.Logistics.LogisticsDetails>() {
                                @Override
                                public int compare(LogisticsInfo.Logistics.LogisticsDetails lhs, LogisticsInfo.Logistics.LogisticsDetails rhs) {
                                    // newest entries first
                                    Date date1 = stringToDate(lhs.getDatetime());
                                    Date date2 = stringToDate(rhs.getDatetime());
                                    // Example: lhs at 08:00 and rhs at 09:30 on the same day gives
                                    // date1.before(date2) true, returns 1, and lhs is placed after
                                    // rhs.
                                    if (date1.before(date2)) {
                                        return 1;
                                    } else {
                                        return -1;

                                    }
                                }
                            });
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * Uses a new SimpleDateFormat per call and the ParsePosition overload of parse, which returns
     * null instead of throwing when the text does not match the pattern year-month-day
     * hour:minute; any text after the minutes is ignored.
     */
    public static Date stringToDate(String dateString) {
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.parse(dateString, position);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_logistics;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in findView.
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
