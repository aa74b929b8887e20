package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.BankCardInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 银行卡详情: shows the extra "card" (BankCardInfo.BankCardEntity) and can unbind it.
 */
public class CardActivityDetails extends BZYBaseActivity implements HttpUrl {

    private BankCardInfo.BankCardEntity mCard;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("银行卡详情");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCard = (BankCardInfo.BankCardEntity) getIntent().getSerializableExtra("card");
        ((TextView) onfindViewById(R.id.tv_card_name)).setText(mCard.getCard_name());
        ((TextView) onfindViewById(R.id.tv_card_type)).setText("1".equals(mCard.getStatus()) ? "信用卡" : "储蓄卡");
        String card_num = mCard.getCard_num();
        ((TextView) onfindViewById(R.id.tv_card_num)).setText("**** **** **** " + card_num.substring(card_num.length() - 4));
        onfindViewById(R.id.unbindBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindBand();
            }
        });
    }

    private void unbindBand() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(mCard.getId());
        MyHttpUtil.getInstance(this).getData(unbindBand, list, new ResultCallback<StringResultInfo>() {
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
                    showToast("解绑成功");
                    finish();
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
        return R.layout.activity_card_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
