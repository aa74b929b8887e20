/*
 * Files a return request for one order. initView shows the order number and amount from the intent
 * and sets up a single-photo picker with a camera option. Tapping the photo area starts the
 * picker, and onActivityResult previews the chosen file and stores it as Base64 in base64_img.
 * Submit checks that contact, phone and reason are filled, then posts them with the member id,
 * order id and photo; on success it broadcasts the returns-list update and closes.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;
import com.privomex.framework.utils.PhotoUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 申请退货: contact, reason and an optional photo for an order.
 * Extras: "order_amount", "order_sn", "order_id" (and "shipping_status" from the list, unused).
 */
public class ApplyReturnActivity extends BZYBaseActivity implements View.OnClickListener, HttpUrl {

    /**
     * Request code passed to the picker and matched in onActivityResult; results arriving under
     * any other code are not handled here.
     */
    private static final int REQUEST_IMAGE = 1;
    private EditText et_contact_name, et_contact_phone, et_back_reason;
    private ImageView iv_back_image;
    private MultiImageSelector mSelector;
    /**
     * Stays "" when no photo is picked; "" is sent then.
     */
    private String base64_img = "";

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("申请退货");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        ((TextView) onfindViewById(R.id.tv_order_sn)).setText(getIntent().getStringExtra("order_sn"));
        ((TextView) onfindViewById(R.id.tv_order_amount)).setText(getIntent().getStringExtra("order_amount"));
        et_contact_name = (EditText) onfindViewById(R.id.et_contact_name);
        et_contact_phone = (EditText) onfindViewById(R.id.et_contact_phone);
        et_back_reason = (EditText) onfindViewById(R.id.et_back_reason);
        iv_back_image = (ImageView) onfindViewById(R.id.iv_back_image);
        onfindViewById(R.id.left_iv).setOnClickListener(this);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
        iv_back_image.setOnClickListener(this);
        // count(1) and single() limit the picker to one photo, which is why onActivityResult reads
        // only the first path.
        mSelector = MultiImageSelector.create(this);
        mSelector.showCamera(true);
        mSelector.count(1);
        mSelector.single();
    }

    private void applyBackOrder() {
        if (TextUtils.isEmpty(et_contact_name.getText().toString())) {
            showToast("请输入联系人");
        } else if (TextUtils.isEmpty(et_contact_phone.getText().toString())) {
            showToast("请输入联系电话");
        } else if (TextUtils.isEmpty(et_back_reason.getText().toString())) {
            showToast("请输入退货原因");
        } else {
            // Parameters are sent as mid, the order_id extra, contact name, contact phone, reason,
            // photo. The phone is only checked for being non-empty, with no mobile-format check.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            // order_id is read from the intent at submit time rather than cached in a field; if
            // the extra is absent, getStringExtra gives null and null goes into the list.
            list.add(getIntent().getStringExtra("order_id"));
            list.add(et_contact_name.getText().toString());
            list.add(et_contact_phone.getText().toString());
            list.add(et_back_reason.getText().toString());
            list.add(base64_img);
            MyHttpUtil.getInstance(this).getData(applyBackOrder, list, new ResultCallback<StringResultInfo>() {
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
                public void onResponse(StringResultInfo response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast("申请成功");
                        // MyOrderActivity moves to the returns tab and reloads it.
                        sendBroadcast(new Intent(MyOrderActivity.ACTION_UPDATE_UNFETCH_RETURN_LIST));
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // On 10032 the login screen opens over this one, which is not finished.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.iv_back_image:
                mSelector.start(this, REQUEST_IMAGE);
                break;
            case R.id.commitBtn:
                applyBackOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any resultCode other than RESULT_OK) keeps the previous preview and
        // base64_img, so picking again replaces the photo while cancelling leaves it as it was.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
            getImageLoader().displayImage("file://" + imgs.get(0), iv_back_image);
            // Encoding happens here on the main thread, once per pick, so submitting later sends
            // the string already encoded.
            base64_img = lessenPicture(imgs.get(0));
        }
    }

    /**
     * The picked photo at most 500 x 500, as Base64.
     */
    private String lessenPicture(String path) {
        // Loading through the 500 x 500 bound limits the pixel size, and so the length of the
        // Base64 string, regardless of the camera photo's size.
        Bitmap bitmap = PhotoUtil.getLocalImage(new File(path), 500, 500);
        return BitmapUtil.bitmaptoBase64Str(bitmap);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_apply_return;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
