package interest.fanli.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.utils.ActivityStackUtil;

import interest.fanli.R;
import interest.fanli.util.FanliUtil;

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
        super.onDestroy();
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
