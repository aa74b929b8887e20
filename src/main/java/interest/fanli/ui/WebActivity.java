/*
 * Opens the address given in the "url" extra in a WebView with JavaScript and DOM storage on,
 * behind a title bar whose back icon finishes the activity.
 */
package interest.fanli.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;

/**
 * 商家后台: a WebView of the extra "url" (the merchant console after a merchant login).
 */
public class WebActivity extends BZYBaseActivity {

    private WebView mWebView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("商家后台");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) onfindViewById(R.id.webView);
        // Both settings are applied before loadUrl, so the first page load already runs with
        // scripts and storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links stay inside this WebView instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The page is loaded once, in initView; nothing reloads it when the activity returns.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_web;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
