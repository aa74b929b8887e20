/*
 * Shows one withdrawal record read-only. initView binds the views, then initData copies the fields
 * of the ProposedInfo.ProposedEntity passed as the "ProposedEntity" serializable extra into them
 * and turns the status code into a label. The back button only closes the screen.
 */
package interest.fanli.ui;

import android.view.View;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.ProposedInfo;

/**
 * 提现详情
 */
public class ProposedDetailsActivity extends BZYBaseActivity implements View.OnClickListener {
    private View iv_backBtn;
    private TextView tv_trade_num;
    private TextView tv_account_holder;
    private TextView tv_add_time;
    private TextView tv_phone;
    private TextView tv_bank_name;
    private TextView tv_card_number;
    private TextView tv_type;
    private TextView tv_coin;
    private TextView tv_process_fee;
    private TextView tv_cash;
    private TextView tv_status;
    private TextView tv_remark;
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        ProposedInfo.ProposedEntity entity = (ProposedInfo.ProposedEntity) getIntent().getSerializableExtra("ProposedEntity");
        // Without that extra every label keeps the text it has in the layout.
        if (entity!=null) {
            tv_trade_num.setText(entity.getTrade_num());
            tv_account_holder.setText(entity.getAccount_holder());
            tv_add_time.setText(entity.getAdd_time());
            tv_phone.setText(entity.getPhone());
            tv_bank_name.setText(entity.getBank_name());
            tv_card_number.setText(entity.getCard_number());
            // The type label is always blanked rather than filled from the entity.
            tv_type.setText("");
            tv_coin.setText(entity.getCoin());
            tv_process_fee.setText(entity.getProcess_fee());
            tv_cash.setText(entity.getCash());
            // Status codes "0", "1", "2" and "4" get labels; any other value, including "3",
            // matches no case and leaves tv_status unchanged.
            switch (entity.getStatus()) {
                case "0":
                    tv_status.setText("待审核");
                    break;
                case "1":
                    tv_status.setText("审核中");
                    break;
                case "2":
                    tv_status.setText("已提现");
                    break;
                case "4":
                    tv_status.setText("拒绝");
                    break;
            }
            tv_remark.setText(entity.getRemark());
        }
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        tv_trade_num = (TextView) onfindViewById(R.id.tv_trade_num);
        tv_account_holder = (TextView) onfindViewById(R.id.tv_account_holder);
        tv_add_time = (TextView) onfindViewById(R.id.tv_add_time);
        tv_phone = (TextView) onfindViewById(R.id.tv_phone);
        tv_bank_name = (TextView) onfindViewById(R.id.tv_bank_name);
        tv_card_number = (TextView) onfindViewById(R.id.tv_card_number);
        tv_type = (TextView) onfindViewById(R.id.tv_type);
        tv_coin = (TextView) onfindViewById(R.id.tv_coin);
        tv_process_fee = (TextView) onfindViewById(R.id.tv_process_fee);
        tv_cash = (TextView) onfindViewById(R.id.tv_cash);
        tv_status = (TextView) onfindViewById(R.id.tv_status);
        tv_remark = (TextView) onfindViewById(R.id.tv_remark);
        // Only the back button gets a click handler here; the other views just display data.
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed_detail;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
