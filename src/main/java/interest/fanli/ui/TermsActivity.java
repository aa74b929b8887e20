/*
 * Loads the user agreement into a WebView once, in initView. The WebView is configured before the
 * request is sent, and onResponse loads the returned string directly as a URL when err_code equals
 * Constant.code. Err_code 10032 opens LoginActivity, and any other code shows err_msg as a toast
 * while the page stays blank.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
 * 服务条款: the user agreement page from the server (as in DealActivity, without "agree").
 */
public class TermsActivity extends BZYBaseActivity implements HttpUrl {

    private WebView mWebView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("服务条款");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) onfindViewById(R.id.webView);
        // Overview mode plus a wide viewport zooms the page out to fit the screen width, and the
        // single-column layout keeps text within that width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        // Script-driven pages only run with JavaScript enabled, and localStorage is unavailable
        // without DOM storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        MyHttpUtil.getInstance(this).getData(userAgreement, null, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals(Constant.code)) {
                    // Unlike in GraphicActivity, the result is not checked for "http" and is never
                    // tried as HTML.
                    mWebView.loadUrl(response.getResult());
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_terms;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
