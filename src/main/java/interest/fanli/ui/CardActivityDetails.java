/*
 * Shows one bound bank card read from the "card" intent extra: bank name, card type, and the
 * number with all but its last four digits masked. Only the back arrow is interactive, and it
 * finishes the screen.
 */
package interest.fanli.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.BankCardInfo;

/**
 * 银行卡详情: shows the extra "card" (BankCardInfo.BankCardEntity); cards are unbound on 我的银行卡.
 */
public class CardActivityDetails extends BZYBaseActivity {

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
        // The extra must be present: a missing card leaves mCard null and the next line fails. A
        // status of exactly "1" shows 信用卡, and any other value, null included, shows 储蓄卡.
        mCard = (BankCardInfo.BankCardEntity) getIntent().getSerializableExtra("card");
        ((TextView) onfindViewById(R.id.tv_card_name)).setText(mCard.getCard_name());
        ((TextView) onfindViewById(R.id.tv_card_type)).setText("1".equals(mCard.getStatus()) ? "信用卡" : "储蓄卡");
        // The number must have at least four characters for the substring to work. For example,
        // "6222021234567890" is shown as "**** **** **** 7890".
        String card_num = mCard.getCard_num();
        ((TextView) onfindViewById(R.id.tv_card_num)).setText("**** **** **** " + card_num.substring(card_num.length() - 4));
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
