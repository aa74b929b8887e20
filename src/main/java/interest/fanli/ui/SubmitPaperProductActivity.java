/*
 * Collects the last batch of a business application and submits it. Fields from the previous
 * screen arrive as the "list" extra, and three photo paths arrive as separate extras. The user
 * picks four more images, each through the shared selector under its own request code, and
 * onActivityResult stores each one as a base64 string. The commit button builds one parameter list
 * from all of these plus the summary text and posts it. On success a confirmation dialog shows for
 * two seconds before this screen and any open BusinessAddActivity are closed.
 */
package interest.fanli.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.BitmapUtil;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.PhotoUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.SubmitSucDialog;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 提交纸质资料
 */
public class SubmitPaperProductActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;
    private View commitBtn;
    /**
     * Main-thread handler used to delay the close after a successful submit.
     */
    private Handler mHandler = new Handler();

    /**
     * Request codes that tell onActivityResult which image view and base64 field a picked image
     * belongs to.
     */
    private static final int REQUEST_IMAGE_LICNO = 1;
    private static final int REQUEST_IMAGE_LICOPY = 2;
    private static final int REQUEST_IMAGE_SHOPIMAGE = 3;
    private static final int REQUEST_IMAGE_BANKOPEN = 4;

    private ImageView iv_business_lic_no, iv_business_lic_copy, iv_bank_open_image, iv_shop_image;

    private ArrayList<String> mList;

    private EditText et_summary;

    private MultiImageSelector mSelector;

    /**
     * Empty until the matching image is picked, so an unpicked image is sent as an empty string.
     */
    private String base64_businessLicNo = "";
    private String base64_businessLicCopy = "";
    private String base64_shop_image = "";
    private String base64_bankOpenImage = "";

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        initSelector();

    }

    private void initData() {
        // Base fields from the calling screen; restaurantApply copies this list, so the caller
        // must supply the extra or the copy throws a NullPointerException.
        mList = getIntent().getStringArrayListExtra("list");
    }


    private void findView(){

        commitBtn = onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        iv_business_lic_no = (ImageView) onfindViewById(R.id.iv_business_lic_no);
        iv_business_lic_copy = (ImageView) onfindViewById(R.id.iv_business_lic_copy);
        iv_bank_open_image = (ImageView) onfindViewById(R.id.iv_bank_open_image);
        iv_shop_image = (ImageView) onfindViewById(R.id.iv_shop_image);

        et_summary = (EditText)onfindViewById(R.id.et_summary);

        iv_business_lic_no.setOnClickListener(this);
        iv_business_lic_copy.setOnClickListener(this);
        iv_bank_open_image.setOnClickListener(this);
        iv_shop_image.setOnClickListener(this);

        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    public void  initSelector(){
        // Configured once here and reused for all four image pickers; the result handler reads
        // only the first selected path.
        mSelector = MultiImageSelector.create(this);
        mSelector.showCamera(true);
        mSelector.count(1);
        mSelector.single();
        mSelector.multi();

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_submit_paper_product;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * Builds the parameters positionally: the copied fields, then the three intent photos
     * compressed to base64, then the four picked images, then the summary text. With four base
     * fields that makes twelve entries.
     */
    private void restaurantApply(){
        // Logs the encoded front photo under the "pic" tag.
        LogUtil.debugE("pic",lessenPicture(getIntent().getStringExtra("path_positive")));

        // work on a copy so a repeated submit does not append the fields twice
        ArrayList<String> params = new ArrayList<>(mList);
        // Each path extra is read from the intent and compressed; a missing extra reaches new
        // File(null), which throws.
        params.add(lessenPicture(getIntent().getStringExtra("path_positive")));
        params.add(lessenPicture(getIntent().getStringExtra("path_inverse")));
        params.add(lessenPicture(getIntent().getStringExtra("path_half")));

        params.add( base64_businessLicNo);
        params.add( base64_businessLicCopy);
        params.add( base64_shop_image);
        params.add( base64_bankOpenImage);
        params.add(et_summary.getText().toString());



        MyHttpUtil.getInstance(this).getData(HttpUrl.restaurantApply, params, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // Both the error path and the response path dismiss the loading dialog shown in
                // onBefore.
                dismissLoadDialog();

            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    final SubmitSucDialog dialog = new SubmitSucDialog(SubmitPaperProductActivity.this);
                    dialog.show();

                    // After 2000 ms the dialog closes, the BusinessAddActivity instance is
                    // finished if the activity stack still holds one, and then this screen
                    // finishes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(BusinessAddActivity.class.getName());
                            dialog.dismiss();
                            if (activity != null) {
                                activity.finish();
                            }
                            finish();
                        }
                    }, 2000);
                } else if (response.getErr_code().equals("10032")) {
                    // Code "10032" sends the user to the login screen; any other failure shows the
                    // server's message.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn://返回
                finish();
                break;
            case R.id.commitBtn:
                restaurantApply();
                break;
            case R.id.iv_business_lic_no:
                // Each image view starts the same selector with its own request code.
                mSelector.start(this, REQUEST_IMAGE_LICNO);
                break;
            case R.id.iv_business_lic_copy:
                mSelector.start(this, REQUEST_IMAGE_LICOPY);
                break;
            case R.id.iv_bank_open_image:
                mSelector.start(this, REQUEST_IMAGE_BANKOPEN);
                break;
            case R.id.iv_shop_image:
                mSelector.start(this, REQUEST_IMAGE_SHOPIMAGE);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //营业执照
        if (requestCode == REQUEST_IMAGE_LICNO) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                getImageLoader().displayImage("file://" + imgs.get(0), iv_business_lic_no);
                base64_businessLicNo = lessenPicture(imgs.get(0));
            }
        } else if (requestCode == REQUEST_IMAGE_LICOPY) {//营业执照复印件
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                getImageLoader().displayImage("file://" + imgs.get(0), iv_business_lic_copy);
                base64_businessLicCopy = lessenPicture(imgs.get(0));
            }
        } else if (requestCode == REQUEST_IMAGE_SHOPIMAGE) {//门店照片
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                getImageLoader().displayImage("file://" + imgs.get(0), iv_shop_image);
                base64_shop_image = lessenPicture(imgs.get(0));
            }
        } else if (requestCode == REQUEST_IMAGE_BANKOPEN) {//银行开户资料
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                getImageLoader().displayImage("file://" + imgs.get(0), iv_bank_open_image);
                base64_bankOpenImage = lessenPicture(imgs.get(0));
            }
        }
    }

    /**
     * Loads the file through the photo utility with 500 by 500 as its size arguments and returns
     * the bitmap as a base64 string; the same helper serves both the intent photos and the picked
     * ones.
     */
    private String lessenPicture(String path) {
        File file = new File(path);//原图
        Bitmap bitmap = PhotoUtil.getLocalImage(file, 500, 500);//本地压缩
        String base64Str = BitmapUtil.bitmaptoBase64Str(bitmap);//字符串的转码
        return base64Str;
    }

}
