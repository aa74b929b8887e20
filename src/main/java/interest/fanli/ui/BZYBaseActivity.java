package interest.fanli.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Code;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.util.FanliUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Base of the app's activities. It adds the common header (id commonheader) and its colours, and
 * ends the login on the "quit" broadcast (SendBroadcastUtil.quit, PersonalFragment on 10032).
 */
public abstract class BZYBaseActivity extends BaseActivity {

    public static final String ACTION_QUIT = "quit";

    // Every open screen hears "quit"; only the top one clears the login and opens Login.
    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActivityStackUtil.getInstance().currentActivity() == BZYBaseActivity.this) {
                FanliUtil.clearUserData(BZYBaseActivity.this);
                startActivity(new Intent(BZYBaseActivity.this, LoginActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(quitReceiver, new IntentFilter(ACTION_QUIT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(quitReceiver);
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private CountDownTimer codeTimer;

    /**
     * Sends a verification code of the given type to phone (sendValidCode), then counts 120 s down
     * on button, which stays disabled until then.
     */
    protected void sendValidCode(String phone, String type, final TextView button) {
        List<String> list = new ArrayList<>();
        list.add(phone);
        list.add(type);
        MyHttpUtil.getInstance(this).getData(HttpUrl.sendValidCode, list, new ResultCallback<Code>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                button.setEnabled(false);
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                button.setEnabled(true);
            }

            @Override
            public void onResponse(Code response) {
                if (response.getErr_code().equals(Constant.code)) {
                    codeTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            button.setText(millisUntilFinished / 1000 + "秒");
                        }

                        @Override
                        public void onFinish() {
                            button.setText("获取验证码");
                            button.setEnabled(true);
                        }
                    }.start();
                } else {
                    button.setEnabled(true);
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * Shows or hides the common header and applies setTitleLayoutBg() and setTitleStrColor(). Does
     * nothing if the layout has no common header.
     */
    public void setVisibleTitleLayout(boolean visible) {
        View header = findViewById(R.id.commonheader);
        if (header == null) {
            return;
        }
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
        header.setBackgroundColor(getResources().getColor(setTitleLayoutBg()));
        TextView title = header.findViewById(R.id.title_tv);
        if (title != null) {
            title.setTextColor(getResources().getColor(setTitleStrColor()));
        }
    }

    // 标题栏背景颜色
    public int setTitleLayoutBg() {
        return R.color.title_bg;
    }

    // 标题文字颜色
    public int setTitleStrColor() {
        return R.color.white;
    }
}
