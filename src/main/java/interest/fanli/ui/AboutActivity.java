/*
 * Shows the about text. On setup it sets the header, makes the back icon finish the screen, and
 * requests aboutApp with no parameters. When err_code equals Constant.code the returned result
 * goes into content_tv; otherwise err_msg is toasted.
 */
package interest.fanli.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import okhttp3.Call;

/**
 * 关于我们: the "about" text from the server.
 */
public class AboutActivity extends BZYBaseActivity implements HttpUrl {

    private TextView content_tv;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("关于我们");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content_tv = (TextView) onfindViewById(R.id.content_tv);
        // The request is started in initView, so the text is fetched again each time the screen is
        // created; content_tv must be found before this call because the callback writes to it.
        MyHttpUtil.getInstance(this).getData(aboutApp, null, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals(Constant.code)) {
                    content_tv.setText(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_about;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
