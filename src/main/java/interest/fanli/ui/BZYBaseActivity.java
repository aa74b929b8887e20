package interest.fanli.ui;

import android.view.View;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;

import interest.fanli.R;

/**
 * Base of the app's activities. It adds the common header (id commonheader) and its colours.
 */
public abstract class BZYBaseActivity extends BaseActivity {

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
