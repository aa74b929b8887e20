/*
 * Fetches one goods description and shows it in a WebView. initView must assign mWebView before
 * getShopGoodsDetail runs, because the response callback writes into it. The request passes the
 * "goodId" extra to MyHttpUtil as the single element of the parameter list. A loading dialog is
 * shown in onBefore and dismissed in onAfter, and onResponse then branches on err_code.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.General;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 图文详情: the goods description (extra "goodId"), a URL or an HTML fragment, in a WebView.
 */
public class GraphicActivity extends BZYBaseActivity implements HttpUrl {

    private WebView mWebView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("图文详情");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) onfindViewById(R.id.webView);
        getShopGoodsDetail();
    }

    private void getShopGoodsDetail() {
        // A missing "goodId" extra puts a null element into the list rather than leaving the list
        // empty.
        List<String> list = new ArrayList<>();
        list.add(getIntent().getStringExtra("goodId"));
        MyHttpUtil.getInstance(this).getData(getShopGoodsDetail, list, new ResultCallback<General>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                // Only the Constant.code branch touches the WebView; err_code 10032 opens
                // LoginActivity without finishing this screen, and any other code only shows
                // err_msg.
                if (response.getErr_code().equals(Constant.code)) {
                    String result = response.getResult();
                    // A result beginning with "http" is navigated to as an address; anything else,
                    // including null, goes to the HTML branch.
                    if (result != null && result.startsWith("http")) {
                        mWebView.loadUrl(result);
                    } else {
                        // Relative image paths in the HTML resolve against the image host.
                        mWebView.loadDataWithBaseURL(Constant.ImageUrl, result, "text/html", "utf-8", null);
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

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_graphic;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
