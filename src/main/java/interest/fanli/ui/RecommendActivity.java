/*
 * Shows a QR code of the member's share link, and a long press on it opens a share popup with that
 * link and image. initData builds the link from CommUtils.shareUrl, the member id and ".html",
 * then renders it to a 300 by 300 bitmap. Both values are kept in fields for the long-press
 * handler. The text button opens the member's referral list.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.popupwindows.SharePopupWindow;
import interest.fanli.util.CommUtils;
import interest.jzxing.activity.CodeUtils;

//推荐奖活动页面
public class RecommendActivity extends BZYBaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    /**
     * Runs after findView because it sets the bitmap on iv_QRcode. For example, member id 123
     * gives shareUrl + "123.html".
     */
    private void initData() {
        mUrl = CommUtils.shareUrl + Constant.account.getResult().getMid() + ".html";
        bitmap = CodeUtils.createImage(mUrl, 300, 300, null);

        iv_QRcode.setImageBitmap(bitmap);

    }

    private void findView() {
        recommendListBtn = (TextView) onfindViewById(R.id.recommendListBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_QRcode = (ImageView) onfindViewById(R.id.iv_QRcode);

        iv_backBtn.setOnClickListener(this);
        recommendListBtn.setOnClickListener(this);

        iv_QRcode.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                new SharePopupWindow(RecommendActivity.this, mUrl, bitmap);
                // Returning false leaves the long press unconsumed, so the view's other long-click
                // handling can still run.
                return false;
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private Bitmap bitmap;

    private String mUrl;

    private TextView recommendListBtn;
    private View iv_backBtn;
    private ImageView iv_QRcode;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backBtn:
                this.finish();
                break;
            case R.id.recommendListBtn:
                Intent intent0 = new Intent(this, RecommendListActivity1.class);
                startActivity(intent0);
                break;
            default:
                break;

        }
    }

}
