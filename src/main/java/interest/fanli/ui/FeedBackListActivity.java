/*
 * Shows the signed-in member's feedback entries in a list. initView shows the title bar, binds the
 * list and the back button in findView, then calls initData to request the feedback list with the
 * member id as the only parameter. A load dialog is shown before the request and dismissed on
 * error or on response. A success code puts a new FeedBackAdapter over the result, error code
 * 10032 opens LoginActivity, and any other code shows the server message as a toast.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.FeedBackAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.FeedBackDetail;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class FeedBackListActivity extends BZYBaseActivity {
    private ListView listView;
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    /**
     * Constant.account must already hold a result here, because its mid is read without a null
     * check.
     */
    private void initData() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getFeedbackList, list, new ResultCallback<FeedBackDetail>() {
            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onResponse(FeedBackDetail response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    // A successful response whose result is null leaves the list without an
                    // adapter, so the screen stays empty.
                    if (response.getResult() != null) {
                        listView.setAdapter(new FeedBackAdapter(response.getResult(), FeedBackListActivity.this));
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

    private void findView() {
        listView= (ListView) onfindViewById(R.id.listView);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_feedbacklist;
    }
}
