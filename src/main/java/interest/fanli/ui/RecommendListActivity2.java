/*
 * Shows the referral list of the member whose id arrives in the member_id extra. It uses the same
 * getRecommendRecord request and adapter as RecommendListActivity1. initView binds the views,
 * builds the adapter over mList and fetches once, and the reply is appended to mList. The row
 * click listener has an empty body, so tapping a row has no effect.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.RecommendListAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.RecommendInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class RecommendListActivity2 extends BZYBaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getRecommendList();
    }

    private void initData() {

        mList = new ArrayList<RecommendInfo.RecommendEntity>();
        mAdapter = new RecommendListAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    public void getRecommendList() {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        // The second parameter is the member chosen in RecommendListActivity1, which puts it from
        // the tapped row. getStringExtra returns null when no String extra is under that key.
        list.add(getIntent().getStringExtra("member_id"));
        MyHttpUtil.getInstance(this).getData(HttpUrl.getRecommendRecord, list, new ResultCallback<RecommendInfo>() {

            @Override
            public void onError(Call arg0, Exception arg1) {
                // A failed request only closes the dialog and leaves the list empty.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(RecommendInfo response) {
                // The dialog closes before the code check. Success appends a non-null result,
                // 10032 opens LoginActivity, and any other code shows the server's err_msg.
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    {
                        if (response.getResult() != null) {
                            mList.addAll(response.getResult());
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

    private RecommendListAdapter mAdapter;
    private List<RecommendInfo.RecommendEntity> mList;
    private View iv_backBtn;

    private void findView() {
        mListView = (ListView) onfindViewById(R.id.listView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        iv_backBtn.setOnClickListener(this);
    }

    private ListView mListView;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recommend_list2;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                this.finish();
                break;
            default:
                break;
        }
    }
}
