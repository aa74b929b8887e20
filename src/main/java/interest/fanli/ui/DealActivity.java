/*
 * Shows the user agreement page in a WebView. Its URL is fetched from the userAgreement endpoint
 * and loaded when the response code matches Constant.code. The confirm button sends the
 * RegisterActivity.ACTION_SURE broadcast and closes the screen, while the back icon just closes
 * it.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import okhttp3.Call;

/**
 * 用户协议
 *
 */
public class DealActivity extends BZYBaseActivity implements HttpUrl{

    private WebView mWebView;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_deal;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView)onfindViewById(R.id.title_tv)).setText("用户协议");
        ((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        mWebView = (WebView) onfindViewById(R.id.content_tv);
        // Overview mode with a wide viewport fits the page to the screen width. JavaScript,
        // automatic window opening and DOM storage are enabled for the loaded page.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(true);//水平滚动条
        mWebView.setVerticalScrollBarEnabled(true);//垂直滚动条
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The app cache limit is 1024*1024*8 = 8,388,608 bytes.
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onfindViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The broadcast is sent before finish(), so a receiver registered for ACTION_SURE
                // hears it while this screen closes.
                intent.setAction(RegisterActivity.ACTION_SURE);
                sendBroadcast(intent);
                finish();
            }
        });
        // The request is made with null parameters. On failure nothing happens and the WebView
        // stays blank.
        MyHttpUtil.getInstance(this).getData(userAgreement, null, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if(response.getErr_code().equals(Constant.code)){
                    String url = response.getResult();
                    LogUtil.debugE("url",url);
                    // The result string is used directly as the URL to load.
                    mWebView.loadUrl(url);
                }else if(response.getErr_code().equals("10032")){
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getParentId() {
        return 0;
    }
}
