/*
 * Gathers a merchant's sign-up form (account phone, code, password, shop and owner details) and
 * three photos, then passes everything on to SubmitPaperProductActivity without sending anything
 * itself. Tapping a photo slot opens a single-image picker under that slot's request code.
 * onActivityResult uses the code to store the returned path and show a preview in the matching
 * ImageView. next() requires every text field except email and all three paths before it starts
 * the next screen, and this screen stays open behind it.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.utils.StrUtil;

import interest.fanli.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;


/**
 * 商户入驻资料: account and owner details plus three ID photos, handed on to
 * SubmitPaperProductActivity (which closes this screen after a successful submit).
 */
public class BusinessAddActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * One request code per photo slot. Each must be distinct, because onActivityResult decides
     * which slot to fill from this value alone.
     */
    private static final int REQUEST_POSITIVE = 1;
    private static final int REQUEST_INVERSE = 2;
    private static final int REQUEST_HALF = 3;

    private EditText et_phone, et_ValidCode, et_password, et_restaurant_name, et_legal_person,
            et_native_place, et_email, et_id_card_number;
    private ImageView iv_positive, iv_inverse, iv_half;
    private TextView getCode_tv;
    private MultiImageSelector mSelector;
    /**
     * Each path stays null until a pick for its slot succeeds. A later pick for the same slot
     * replaces it.
     */
    private String path_positive, path_inverse, path_half;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("商户入驻");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        et_password = (EditText) onfindViewById(R.id.et_password);
        et_restaurant_name = (EditText) onfindViewById(R.id.et_restaurant_name);
        et_legal_person = (EditText) onfindViewById(R.id.et_legal_person);
        et_native_place = (EditText) onfindViewById(R.id.et_native_place);
        et_email = (EditText) onfindViewById(R.id.et_email);
        et_id_card_number = (EditText) onfindViewById(R.id.et_id_card_number);
        iv_positive = (ImageView) onfindViewById(R.id.iv_positive);
        iv_inverse = (ImageView) onfindViewById(R.id.iv_inverse);
        iv_half = (ImageView) onfindViewById(R.id.iv_half);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        onfindViewById(R.id.left_iv).setOnClickListener(this);
        onfindViewById(R.id.nextBtn).setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
        iv_positive.setOnClickListener(this);
        iv_inverse.setOnClickListener(this);
        iv_half.setOnClickListener(this);
        // The selector is configured once and reused for all three slots: camera allowed, single
        // mode, count 1. This is why the result list read in onActivityResult holds exactly one
        // path.
        mSelector = MultiImageSelector.create(this);
        mSelector.showCamera(true);
        mSelector.count(1);
        mSelector.single();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.getCode_tv:
                getCode();
                break;
            case R.id.iv_positive:
                mSelector.start(this, REQUEST_POSITIVE);
                break;
            case R.id.iv_inverse:
                mSelector.start(this, REQUEST_INVERSE);
                break;
            case R.id.iv_half:
                mSelector.start(this, REQUEST_HALF);
                break;
            case R.id.nextBtn:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in screen order and stops at the first failure. Email is never checked, so it may
     * be passed on as an empty string.
     */
    private void next() {
        if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
            showToast("手机号格式有误!");
        } else if (TextUtils.isEmpty(et_ValidCode.getText().toString())) {
            showToast("请输入验证码!");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(et_restaurant_name.getText().toString())) {
            showToast("请输入店铺名称");
        } else if (TextUtils.isEmpty(et_legal_person.getText().toString())) {
            showToast("请输入法人姓名");
        } else if (TextUtils.isEmpty(et_native_place.getText().toString())) {
            showToast("请输入籍贯");
        } else if (TextUtils.isEmpty(et_id_card_number.getText().toString())) {
            showToast("请输入身份证号");
        } else if (path_positive == null || path_inverse == null || path_half == null) {
            showToast("请上传身份证正反面及半身照");
        } else {
            // SubmitPaperProductActivity sends these by position: phone, validcode, password,
            // restaurant_name, legal_person, native_place, email, id_card_number.
            ArrayList<String> list = new ArrayList<>();
            list.add(et_phone.getText().toString());
            list.add(et_ValidCode.getText().toString());
            list.add(et_password.getText().toString());
            list.add(et_restaurant_name.getText().toString());
            list.add(et_legal_person.getText().toString());
            list.add(et_native_place.getText().toString());
            list.add(et_email.getText().toString());
            list.add(et_id_card_number.getText().toString());
            // Photo paths travel as separate extras beside the text list, keyed by slot name.
            Intent intent = new Intent(this, SubmitPaperProductActivity.class);
            intent.putStringArrayListExtra("list", list);
            intent.putExtra("path_positive", path_positive);
            intent.putExtra("path_inverse", path_inverse);
            intent.putExtra("path_half", path_half);
            startActivity(intent);
        }
    }

    // 获取验证码
    private void getCode() {
        String phone = et_phone.getText().toString();
        if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误!");
        } else {
            // Requests the code with type "0" for the phone entered on this form.
            sendValidCode(phone, "0", getCode_tv);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns before data is touched, since data may be null then, and the
        // slot keeps its previous path.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the first path is read, which matches the single-image configuration set in
        // initView.
        String path = data.getStringArrayListExtra("select_result").get(0);
        if (requestCode == REQUEST_POSITIVE) {
            path_positive = path;
            getImageLoader().displayImage("file://" + path, iv_positive);
        } else if (requestCode == REQUEST_INVERSE) {
            path_inverse = path;
            getImageLoader().displayImage("file://" + path, iv_inverse);
        } else if (requestCode == REQUEST_HALF) {
            path_half = path;
            getImageLoader().displayImage("file://" + path, iv_half);
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_business_add;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
