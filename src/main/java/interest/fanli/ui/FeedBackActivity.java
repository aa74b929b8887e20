/*
 * Sends free-text feedback for the signed-in member and links to the list of past feedback.
 * commitFeedBack posts the member ID and the text to HttpUrl.feedback and shows a loading dialog
 * during the request. Success closes the screen, while error code 10032 opens LoginActivity
 * instead.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class FeedBackActivity extends BZYBaseActivity implements View.OnClickListener{

    private EditText edit;
    private TextView commitBtn,feedBackList;
    private View iv_backBtn;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // No data is loaded at start; the screen opens with an empty text field.
        findView();
    }

    @Override
    public int getParentId() {
        return 0;
    }
    private void findView(){
        edit = (EditText) onfindViewById(R.id.edit);
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        feedBackList = (TextView) onfindViewById(R.id.feedBackList);

        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        feedBackList.setOnClickListener(this);
    }

    /**
     * The text is sent as entered with no empty-input check, so an empty field still makes a
     * request. The list holds the member ID first, then the text.
     */
    private void commitFeedBack(){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(edit.getText().toString());

        MyHttpUtil.getInstance(FeedBackActivity.this).getData(HttpUrl.feedback, list,new ResultCallback<StringResultInfo>() {


            @Override
            public void onError(Call call, Exception e) {
                // A failed request only closes the dialog; no message is shown.
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                dismissLoadDialog();
                // Codes other than Constant.code and "10032" only close the dialog, with no
                // message and the screen left open.
                if(response.getErr_code().equals(Constant.code)){
                    finish();
                }else if(response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn:
                commitFeedBack();
                break;
            case R.id.feedBackList:
                // FeedBackListActivity opens on top without finishing this screen, so coming back
                // keeps any text already typed.
                Intent intent = new Intent(this,FeedBackListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
