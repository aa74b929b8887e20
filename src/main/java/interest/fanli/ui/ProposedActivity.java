/*
 * Lets a member withdraw coins to a chosen bank card. initView binds the views, shows the balances
 * cached in Constant, and keeps tv_cash echoing the typed coin count. selectBtn opens
 * MyCardActivity to pick a card, which comes back through onActivityResult. commitBtn checks the
 * card, amount and password, then shows a fee dialog, and only that dialog's confirm button calls
 * memberApplyCash. A successful apply opens ProposedListActivity for a result, and when it returns
 * getMemberStatisticalData reloads the balances into Constant and onto the screen.
 */
package interest.fanli.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.CustomHintDialog;
import interest.fanli.model.BankCardInfo;
import interest.fanli.model.StatisticalDataInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 提现界面
 */
public class ProposedActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Card returned by MyCardActivity; it stays null until one comes back, and onClick refuses to
     * submit while it is null.
     */
    private BankCardInfo.BankCardEntity mCardEntity;
    /**
     * SELECT_CARD and PROPOSED_SUCCESS are request codes matched in onActivityResult; SUCCESS is
     * both the result code expected from the card picker and the result this screen sets after a
     * successful apply.
     */
    public static final int SELECT_CARD = 1;
    public static final int SUCCESS = 100;
    public static final int PROPOSED_SUCCESS = 2;
    private View iv_backBtn;
    private TextView intentBtn;
    private TextView tv_cash;
    private EditText et_coin;
    private EditText et_psw;
    private TextView tv_bank_id;
    private View commitBtn;
    private View selectBtn;
    private TextView tv_money;
    private TextView tv_recommmendMoney;


    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    /**
     * Balances come from the values cached in Constant, so they stay as cached until
     * getMemberStatisticalData refreshes them.
     */
    private void initData() {
        tv_money.setText(Constant.money);
        tv_recommmendMoney.setText(Constant.recommend_money);


        et_coin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that is not a plain integer, such as an empty field or "150.5", leaves
                // mCoin at 0, so tv_cash shows "0".
                int mCoin = 0;
                try {
                    mCoin = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {

                }
                // tv_cash holds the coin count unchanged, not the amount after the fee, and
                // memberApplyCash sends this text as the cash value.
                tv_cash.setText(mCoin + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findView() {
        intentBtn = (TextView) onfindViewById(R.id.intentBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_coin = (EditText) onfindViewById(R.id.et_coin);
        et_psw = (EditText) onfindViewById(R.id.et_psw);
        tv_bank_id = (TextView) onfindViewById(R.id.tv_bank_id);
        tv_cash = (TextView) onfindViewById(R.id.tv_cash);
        commitBtn = onfindViewById(R.id.commitBtn);
        selectBtn = onfindViewById(R.id.selectBtn);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        tv_recommmendMoney = (TextView) onfindViewById(R.id.tv_recommmendMoney);
 
        // All four clickable views share onClick, which tells them apart by view id.
        selectBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        intentBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    /**
     * 提现申请
     */
    public void memberApplyCash() {
        // Parameters are positional: member id, card id, typed coins, tv_cash text, then the
        // hashed password; getData receives them only as this ordered list, so reordering changes
        // which value goes where.
        List<String> list = new ArrayList<>();

        list.add(Constant.account.getResult().getMid());
        list.add(mCardEntity.getId());
        list.add(et_coin.getText().toString());
        list.add(tv_cash.getText().toString());
        // The password is joined with "_" and the member id, and that string is MD5-hashed twice,
        // so the typed text itself is not put in the list.
        list.add(MD5Util.getMD5Str(MD5Util.getMD5Str(et_psw.getText().toString() + "_" + Constant.account.getResult().getMid())));

        // onBefore shows the loading dialog, and both onError and onResponse dismiss it, so it
        // closes whether or not the request succeeds.
        MyHttpUtil.getInstance(this).getData(HttpUrl.memberApplyCash, list, new ResultCallback<StringResultInfo>() {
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
                // On success the SUCCESS result is set for whoever started this screen, both
                // inputs are cleared, and the list opens on page 1, its apply tab; returning from
                // it arrives in onActivityResult as PROPOSED_SUCCESS.
                if (response.getErr_code().equals(Constant.code)) {
                    setResult(SUCCESS);
                    Intent intent = new Intent(ProposedActivity.this, ProposedListActivity.class);
                    intent.putExtra("page", 1);
                    et_coin.setText("");
                    et_psw.setText("");
                    startActivityForResult(intent, PROPOSED_SUCCESS);
                } else if (response.getErr_code().equals("10032")) {
                    // Error code "10032" sends the user to LoginActivity; any other error code is
                    // shown as a toast with the server's message.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A card is taken only when the picker finished with SUCCESS; any other result keeps the
        // previously chosen card.
        if (requestCode == SELECT_CARD && resultCode == SUCCESS) {
            mCardEntity = (BankCardInfo.BankCardEntity) data.getSerializableExtra("CardEntity");
            if (mCardEntity != null) {
                String card_id = mCardEntity.getCard_num();
                // Only the last four digits are shown: a card number ending in 2222 displays as
                // the card name followed by "(2222)".
                String card_4 = card_id.substring(card_id.length() - 4);
                tv_bank_id.setText(mCardEntity.getCard_name() + "(" + card_4 + ")");
            }
        } else if (requestCode == PROPOSED_SUCCESS) {
            // Any return from the list screen, whatever its result code, reloads the balances.
            getMemberStatisticalData();
        }

    }

    /**
     * Fetches the member's balances and writes them both to the shared Constant fields, which
     * initData reads, and to the two balance labels.
     */
    public void getMemberStatisticalData() {
        List<String> list = new ArrayList<>();

        list.add(Constant.account.getResult().getMid());

        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberStatisticalData, list, new ResultCallback<StatisticalDataInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StatisticalDataInfo response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        Constant.money = response.getResult().getMoney();
                        Constant.recommend_money = response.getResult().getRecommend_money();
                        tv_money.setText(Constant.money);
                        tv_recommmendMoney.setText(Constant.recommend_money);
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
        return R.layout.activity_proposed;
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
            case R.id.commitBtn:
                // Checks run in order: card chosen, coin amount entered, password entered; only
                // the first failing check is reported.
                if (mCardEntity == null) {
                    showToast("请选择银行卡");
                } else if (TextUtils.isEmpty(et_coin.getText().toString())) {
                    showToast("请输入提现金币");
                } else if (TextUtils.isEmpty(et_psw.getText().toString())) {
                    showToast("请输入交易密码");
                } else {
                    int mGold;
                    double mycoin = Double.valueOf(et_coin.getText().toString());
                    // The amount must be a positive multiple of 100, so 250 is rejected and 300
                    // passes; after that it may be at most 20000.
                    if (mycoin <= 0 || mycoin % 100 != 0) {
                        showToast("提醒金币必须是100的整数倍");
                    } else if (mycoin > 20000) {
                        showToast("提现金币不能超2万");
                    } else {
                        // The fee is a flat 5 coins up to 500 and 1% truncated above that: 500
                        // gives 5, and 1250 gives 12, so the dialog shows 1238.0 as the
                        // exchangeable amount because mycoin is a double.
                        if (mycoin <= 500)
                            mGold = 5;
                        else
                            mGold = (int) ((mycoin * 0.01));
                        CustomHintDialog.Builder builder = new CustomHintDialog.Builder(this);
                        builder.setTitle("提现提示");
                        builder.setMessage("手续费: " + mGold + " (个)");
                        builder.setMessage2("可兑换金额: " + (mycoin - mGold));
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the confirm button submits the request; cancel just closes
                                // the dialog.
                                memberApplyCash();
                            }
                        });

                        CustomHintDialog dialog = builder.create();
                        dialog.show();
                    }
                }

                break;
            case R.id.intentBtn:
                // Opens the list on its default page without asking for a result, so no balance
                // refresh follows its return.
                Intent intent = new Intent(this, ProposedListActivity.class);
                startActivity(intent);
                break;
            case R.id.selectBtn:
                Intent intent1 = new Intent(this, MyCardActivity.class);
                // class_tag 1 is passed to MyCardActivity, which is started for a result under
                // SELECT_CARD so the chosen card returns to onActivityResult.
                intent1.putExtra("class_tag", 1);
                startActivityForResult(intent1, SELECT_CARD);
                break;
        }
    }
}
