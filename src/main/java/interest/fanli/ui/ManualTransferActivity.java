/*
 * Shows an order's offline bank-transfer details and collects the payer's account name, account
 * number and a receipt photo. initView finds the views, starts the order request and sets up the
 * image picker. The response fills the screen and stores the order in mTransfer; fields the server
 * already holds are locked, and an existing receipt hides the pay button. Tapping the image opens
 * the picker, onActivityResult turns the chosen photo into Base64 text in base64_img, and the pay
 * button sends everything through updateOfflineBankinfo, which closes the screen on success.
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
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.PhotoUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.OfflineTransfer;
import interest.fanli.model.OfflineTransferInfo;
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
 * Lets the user confirm an offline bank transfer. getOfflineTraninfo loads the order, and
 * updateOfflineBankinfo submits the payer account name, account number and receipt image.
 */
public class ManualTransferActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView tv_order_sn, tv_total, tv_money, tv_account, tv_account_num, tv_bank, btn_pay, tv_goodsNum;
    private EditText et_payAccounNnum, et_pay_account;
    private ImageView iv_img;
    private static final int REQUEST_IMAGE = 1;
    private MultiImageSelector mSelector;
    private OfflineTransfer mTransfer;
    /**
     * Holds the receipt to upload: empty at first, then either the Base64 text of a picked photo
     * or the image path the server returned. Submitting is refused while it is empty.
     */
    private String base64_img = "";
    private View iv_backBtn;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // initData only starts an asynchronous request, so mTransfer stays null until the response
        // arrives and a pay tap before then is refused.
        initData();
        initSelector();
    }

    private void initData() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        LogUtil.debugE("info", list.get(0) + ":::" + list.get(1));
        // getOfflineTraninfo takes its parameters in this order: member id, then order id.
        MyHttpUtil.getInstance(this).getData(HttpUrl.getOfflineTraninfo, list, new ResultCallback<OfflineTransferInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure shows the net_err string; a non-success code other than 10032
                // shows nothing.
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(OfflineTransferInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    mTransfer = response.getResult();
                    if (mTransfer != null) {
                        // 共 N 件商品 reads as N items in total. tv_total and tv_money both show the
                        // same money value.
                        tv_goodsNum.setText("共" + mTransfer.getGoods_number() + "件商品");
                        tv_order_sn.setText(mTransfer.getOrder_sn());
                        tv_total.setText(mTransfer.getMoney());
                        tv_money.setText(mTransfer.getMoney());
                        tv_account.setText(mTransfer.getAccount());
                        tv_account_num.setText(mTransfer.getAccount_num());
                        tv_bank.setText(mTransfer.getAccount_bank());
                        // A saved value longer than one character locks the field; null, empty or
                        // a single-character value leaves it editable.
                        if (mTransfer.getPay_account() != null && mTransfer.getPay_account().length() > 1) {
                            et_pay_account.setEnabled(false);
                            et_pay_account.setFocusable(false);
                            et_pay_account.setText(mTransfer.getPay_account());
                        }
                        if (mTransfer.getPay_account_num() != null && mTransfer.getPay_account_num().length() > 1) {
                            et_payAccounNnum.setText(mTransfer.getPay_account_num());
                            et_payAccounNnum.setEnabled(false);
                            et_payAccounNnum.setFocusable(false);
                        }
                        // A receipt image already on the server is loaded from Constant.ImageUrl
                        // plus its path and the pay button is hidden, so submitting is not offered
                        // again; picking a new photo still replaces base64_img.
                        if (mTransfer.getImg() != null && !mTransfer.getImg().equals("")) {
                            base64_img = mTransfer.getImg();
                            getImageLoader().displayImage(Constant.ImageUrl + mTransfer.getImg(), iv_img);
                            btn_pay.setVisibility(View.GONE);
                        } else {
                            btn_pay.setVisibility(View.VISIBLE);
                        }

                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateOfflineBankinfo();
                            }
                        });
                    }

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void findView() {
        tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
        tv_total = (TextView) onfindViewById(R.id.tv_total);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        tv_account = (TextView) onfindViewById(R.id.tv_account);
        tv_account_num = (TextView) onfindViewById(R.id.tv_account_num);
        tv_bank = (TextView) onfindViewById(R.id.tv_bank);
        et_pay_account = (EditText) onfindViewById(R.id.et_pay_account);
        et_payAccounNnum = (EditText) onfindViewById(R.id.et_payAccounNnum);
        iv_img = (ImageView) onfindViewById(R.id.iv_img);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        btn_pay = (TextView) onfindViewById(R.id.btn_pay);
        tv_goodsNum = (TextView) onfindViewById(R.id.tv_goodsNum);
        // btn_pay starts with this activity as its listener; initData replaces it once data
        // arrives, and both paths call updateOfflineBankinfo.
        btn_pay.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        iv_img.setOnClickListener(this);
    }


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_manual_transfer;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * The picker is configured once here and reused by each tap on iv_img; count(1) limits the
     * selection to one image.
     */
    public void initSelector() {
        // 获取 MultiImageSelector 实例
        mSelector = MultiImageSelector.create(this);
        //设置图片选择器是否调用拍照功能
        mSelector.showCamera(true);
        //设置图片选择器最大图片选择数量为1
        mSelector.count(1);
        //设置图片选择器单选模式
        mSelector.single();
        //设置图片选择器多选模式
        mSelector.multi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.iv_img:
                // The picker's result comes back to onActivityResult under REQUEST_IMAGE.
                mSelector.start(this, REQUEST_IMAGE);
                break;
            case R.id.btn_pay:
                updateOfflineBankinfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            //获取图片选择器返回的图片路径的List
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                getImageLoader().displayImage("file://" + imgs.get(0), iv_img);
                base64_img = lessenPicture(imgs.get(0));
            }
        }
    }

    /**
     * Loads the file through PhotoUtil with 500 by 500 as the size arguments, then encodes the
     * bitmap as Base64 text so it can be sent as a string parameter.
     */
    private String lessenPicture(String path) {
        File file = new File(path);
        Bitmap bitmap = PhotoUtil.getLocalImage(file, 500, 500);
        return BitmapUtil.bitmaptoBase64Str(bitmap);
    }


    public void updateOfflineBankinfo() {
        LogUtil.debugE("1", base64_img);
        LogUtil.debugE("1", et_pay_account.getText().toString());
        LogUtil.debugE("1", et_payAccounNnum.getText().toString());
        LogUtil.debugE("1", String.valueOf(mTransfer));
        // Any empty field, a missing receipt or an order not yet loaded stops here with 请完善信息
        // (please complete the information).
        if (base64_img.equals("") || et_pay_account.getText().toString().equals("") || et_payAccounNnum.getText().toString().equals("") || mTransfer == null) {
            showToast("请完善信息");
        } else if (mTransfer == null) {
            showToast("该订单出现异常,请联系平台!");
        } else if (TextUtils.isEmpty(et_pay_account.getText().toString())) {
            showToast("付款账户名称不能为空!");
        } else if (TextUtils.isEmpty(et_payAccounNnum.getText().toString())) {
            showToast("付款账户不能为空!");
        } else if (TextUtils.isEmpty(base64_img)) {
            showToast("请上传相应的回执照片!");
        } else {
            // The parameter order must stay as updateOfflineBankinfo expects: member id, image,
            // account name, account number, order id.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            list.add(base64_img);
            list.add(et_pay_account.getText().toString());
            list.add(et_payAccounNnum.getText().toString());
            list.add(mTransfer.getOrder_id());
            // Uses the same loading-dialog pattern as the fetch; on success the screen closes,
            // otherwise the server's err_msg is shown, and a network error only closes the dialog.
            MyHttpUtil.getInstance(this).getData(HttpUrl.updateOfflineBankinfo, list, new ResultCallback<StringResultInfo>() {
                @Override
                public void onError(Call call, Exception e) {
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
                        finish();
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }
}
