/*
 * Lists the members the signed-in member referred, and opens RecommendListActivity2 for a tapped
 * row with that row's member id. initView binds the list, attaches an adapter over mList and then
 * fetches once. The reply is appended to mList before the adapter redraws. The item click reads
 * the same mList, so positions match the rows shown.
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

public class RecommendListActivity1 extends BZYBaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        // Fetches last, because the callback writes to mList and mAdapter, which initData creates.
        getRecommendList();
    }

    private void initData() {

        mList = new ArrayList<RecommendInfo.RecommendEntity>();
        mAdapter = new RecommendListAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                Intent intent = new Intent(RecommendListActivity1.this, RecommendListActivity2.class);
                // RecommendListActivity2 sends this extra as the second parameter of getRecommendRecord.
                intent.putExtra("member_id", mList.get(position).getMember_id());
                startActivity(intent);
            }
        });
    }

    private void findView() {
        mListView = (ListView) onfindViewById(R.id.listView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        iv_backBtn.setOnClickListener(this);
    }

    private List<RecommendInfo.RecommendEntity> mList;
    private ListView mListView;

    private View iv_backBtn;

    /**
     * getRecommendRecord takes the viewer's member id, then the member whose list is wanted. Here both are
     * the signed-in member.
     */
    public void getRecommendList() {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getRecommendRecord, list, new ResultCallback<RecommendInfo>() {

            // On a network error the dialog closes but no message is shown.
            @Override
            public void onError(Call arg0, Exception arg1) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(RecommendInfo response) {
                dismissLoadDialog();
                // Results are added to whatever mList already holds, so each call appends. A null
                // result leaves the list unchanged.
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

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recommend_list1;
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
