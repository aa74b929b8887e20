/*
 * Requests the announcement once at start-up and then moves on to the next screen. onResponse
 * stores the result in noticeInfo only when err_code equals Constant.code, and onAfter builds the
 * next screen's intent from whatever noticeInfo holds at that moment.
 */
package interest.fanli.ui;

import android.content.Intent;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Notice;
import interest.fanli.model.NoticeInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import okhttp3.Call;

/**
 * 启动页: loads the announcement and opens the guide (later starts: the announcement) with it as the extra "notice".
 */
public class SplashActivity extends BZYBaseActivity implements HttpUrl {

    /**
     * Stays null when no matching response arrived, and is then passed on as a null extra.
     */
    private NoticeInfo noticeInfo;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        getAnnounce();
    }

    private void getAnnounce() {
        MyHttpUtil.getInstance(this).getData(getAnnounce, null, new ResultCallback<Notice>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Notice response) {
                if (response.getErr_code().equals(Constant.code)) {
                    // Any other code leaves noticeInfo at its previous value, which is null on
                    // this single request.
                    noticeInfo = response.getResult();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The guide opens on the first start only, whether or not the announcement loaded.
                Intent intent = new Intent(SplashActivity.this, SharedUtil.getBoolean(SplashActivity.this,
                        Constant.LEAD_SEEN, false) ? AnnouncementActivity.class : LeadActivity.class);
                intent.putExtra("notice", noticeInfo);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
