/*
 * Shows the user's wallet: a header with the balances and a three-column grid of eight actions.
 * initData builds the GirlModel entries and the WalletAdpater, and initView wires the item clicks
 * and the header callback. Entries at positions 4 to 7 start their screens for a result. When one
 * of them returns SUCCESS, getMemberStatisticalData fetches new balances, stores them in
 * Constant.money and Constant.recommend_money, and writes them into the header holder that the
 * adapter handed over.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.WalletAdpater;
import interest.fanli.constant.Constant;
import interest.fanli.model.StatisticalDataInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 *我的钱包
 */

public class MyWalletActivity extends BZYBaseActivity implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private WalletAdpater adapter;
    private View iv_backBtn;
    private TextView mTv_money;
    private TextView mTv_recommmendMoney;
    /**
     * Request code used for the recharge, withdraw, convert and donate screens. It is checked in
     * onActivityResult.
     */
    private static final int REQUEST_UPDATE=110;
    /**
     * Result code those screens must return for the balances to be reloaded.
     */
    public static final int SUCCESS=100;
    /**
     * Set only when the adapter calls back through SetHeaderHolderData. Later balance updates
     * write to the views it holds.
     */
    private WalletAdpater.HeaderHolder headerHolder;


    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run before initData because the adapter is built with mRecyclerView.
        // initData must run before the listener calls below because it creates the adapter.
        findView();
        initData();
        GridLayoutManager manager=new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);
        //设置Item的点击事件
        adapter.setOnItemClickListener(new WalletAdpater.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is matched against the order of entries in initData. For example, 4
                // is 充值 and opens RechargeActivity. Cases 0 to 3 only open detail screens. Cases 4
                // to 7 use REQUEST_UPDATE so a change of balance can be picked up on return.
                switch (position){
                    case 0:
                        Intent starts_detailIntent = new Intent(MyWalletActivity.this, StartsDetailsActivity.class);
                        startActivity(starts_detailIntent);
                        break;
                    case 1:
                        Intent gold_detailsIntent = new Intent(MyWalletActivity.this, GoldDetailsActivity.class);
                        startActivity(gold_detailsIntent);
                        break;
                    case 2:
                        Intent costDetailsIntent = new Intent(MyWalletActivity.this, CostDetailsActivity.class);
                        startActivity(costDetailsIntent);
                        break;
                    case 3:
                        Intent cardIntent = new Intent(MyWalletActivity.this, MyCardActivity.class);
                        startActivity(cardIntent);
                        break;
                    case 4:
                        Intent RechargeIntent = new Intent(MyWalletActivity.this, RechargeActivity.class);
                        startActivityForResult(RechargeIntent,REQUEST_UPDATE);
                        break;
                    case 5:
                        Intent ProposedIntent = new Intent(MyWalletActivity.this, ProposedActivity.class);
                        startActivityForResult(ProposedIntent,REQUEST_UPDATE);
                        break;
                    case 6:
                        Intent ConvertIntent = new Intent(MyWalletActivity.this, ConvertGoldActivity.class);
                        startActivityForResult(ConvertIntent,REQUEST_UPDATE);
                        break;
                    case 7:
                        Intent DonationIntent = new Intent(MyWalletActivity.this, DonationGoldActivity.class);
                        startActivityForResult(DonationIntent,REQUEST_UPDATE);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Fills the header from the values cached in Constant, so it shows the last known balances
        // without a request.
        adapter.setHeaderInterface(new WalletAdpater.SetHeaderHolderData() {
            @Override
            public void getView(WalletAdpater.HeaderHolder holder) {
                headerHolder=holder;
                headerHolder.tv_money.setText(Constant.money);
                headerHolder.tv_recommmendMoney.setText(Constant.recommend_money);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //充值、提现、转换、转赠金币业务刷新用户钱包数据
        if(requestCode==REQUEST_UPDATE&&resultCode==SUCCESS){
            getMemberStatisticalData();
        }
    }

    /**
     * Sends the member id as the only parameter. onBefore shows the loading dialog, and both
     * onError and onResponse dismiss it.
     */
    public void getMemberStatisticalData() {
        List<String> params = new ArrayList<String>();
        params.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberStatisticalData, params, new ResultCallback<StatisticalDataInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(StatisticalDataInfo response) {
                dismissLoadDialog();
                // A match with Constant.code means success. A null result then leaves the header
                // unchanged. Code "10032" opens LoginActivity, and any other code shows the server
                // message.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        // Constant is updated before the header views, so a later rebind through
                        // the header callback also shows the new values.
                        Constant.money = response.getResult().getMoney();
                        Constant.recommend_money = response.getResult().getRecommend_money();
                        headerHolder.tv_money.setText(Constant.money);
                        headerHolder.tv_recommmendMoney.setText(Constant.recommend_money);
                    }
                }else if(response.getErr_code().equals("10032")){
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }
        });
    }



    private void initData() {

        // Entries are added in the order the click switch expects. Each icon is resolved by name
        // from the mipmap resources, and getIdentifier gives 0 if the name is not found.
        List<GirlModel> list = new ArrayList<>();
        GirlModel model = new GirlModel();
        model.setImg(this.getResources().getIdentifier("wallet_starts","mipmap", this.getPackageName()));
        model.setName("星星明细");
        list.add(model);
        GirlModel model1 = new GirlModel();
        model1.setImg(this.getResources().getIdentifier("wallet_point","mipmap", this.getPackageName()));
        model1.setName("金币明细");
        list.add(model1);
        GirlModel model2 = new GirlModel();
        model2.setImg(this.getResources().getIdentifier("wallet_consume","mipmap", this.getPackageName()));
        model2.setName("消费明细");
        list.add(model2);
        GirlModel model3 = new GirlModel();
        model3.setImg(this.getResources().getIdentifier("wallet_card","mipmap", this.getPackageName()));
        model3.setName("我的银行卡");
        list.add(model3);
        GirlModel model4 = new GirlModel();
        model4.setImg(this.getResources().getIdentifier("wallet_add","mipmap", this.getPackageName()));
        model4.setName("充值");
        list.add(model4);
        GirlModel model5 = new GirlModel();
        model5.setImg(this.getResources().getIdentifier("wallet_miuns","mipmap", this.getPackageName()));
        model5.setName("提现");
        list.add(model5);
        GirlModel model6 = new GirlModel();
        model6.setImg(this.getResources().getIdentifier("wallet_change","mipmap", this.getPackageName()));
        model6.setName("转换金币");
        list.add(model6);
        GirlModel model7 = new GirlModel();
        model7.setImg(this.getResources().getIdentifier("wallet_give","mipmap", this.getPackageName()));
        model7.setName("转赠金币");
        list.add(model7);


        // Built last, after all eight entries are in the list.
        adapter=new WalletAdpater(this,list,mRecyclerView);
    }

    private void findView() {
        mRecyclerView = (RecyclerView) onfindViewById(R.id.recyclerView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_mywallet;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
               finish();
                break;
        }
    }


    /**
     * 页面Model类
     */
    public class GirlModel {
        /**
         * Label shown for the grid entry.
         */
        private String name;
        /**
         * Resource id looked up by name in initData.
         */
        private int img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }
}
