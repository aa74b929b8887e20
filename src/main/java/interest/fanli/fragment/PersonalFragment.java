/*
 * Shows the member's profile screen: a header, money statistics, order-status badges and shortcuts
 * to other screens. initView looks up every view and registers this fragment as the one click
 * listener. onShow then picks the logged-out or logged-in header by checking Constant.account.
 * When an account is set, onShow fills the header through refreshUiData, which starts the
 * statistics request, and it also requests the per-status order counts on its own. Both callbacks
 * write to fields that findView sets, and the shared "new_msg" preference links onShow, which
 * shows the unread dot, to onClick, which clears it.
 */
package interest.fanli.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Account;
import interest.fanli.model.MemberOrderNum;
import interest.fanli.model.StatisticalDataInfo;
import interest.fanli.ui.BZYBaseActivity;
import interest.fanli.ui.BusinessAdd2Activity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.MsgActivity;
import interest.fanli.ui.MyAddressActivity;
import interest.fanli.ui.MyCollectActivity;
import interest.fanli.ui.MyOrderActivity;
import interest.fanli.ui.MyWalletActivity;
import interest.fanli.ui.PersonalMsgActivity;
import interest.fanli.ui.RecommendActivity;
import interest.fanli.ui.SettingActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Inherits onfindViewById, showToast and the activity field from BaseFragment. Implementing
 * OnClickListener lets a single onClick handle every registered view.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Badge labels for the six order-status counts, filled by the order-count callback in onShow;
     * tv_userID and tv_userNickName hold the header identity.
     */
    private TextView tv_userID, tv_userNickName, unPayTv, customTv, unFetchTv, unEvaluateTv;

    private TextView finishTv;

    /**
     * Mutually exclusive headers: onShow makes exactly one of them visible, depending on whether
     * Constant.account is null.
     */
    private View unLoginLayout, loginLayout;
    /**
     * 待支付
     */
    private View unPayBtn;
    /**
     * 待配送
     */
    private View customBtn;
    /**
     * 待收货
     */
    private View unFetchBtn;
    /**
     * 待评价
     */
    private View unEvaluateBtn;
    /**
     * 退货单
     */
    private View returnBtn;
    /**
     * 已完成
     */
    private View finishBtn;
    private View iv_msgBtn;

    private View btn_myOrder;
    private TextView returnTv;
    private View personalMsgBtn;
    private View collectBtn;
    private View myAddressBtn;

    private View recommendBtn;
    private View BusinessAddBtn;
    private View myWalletLayout;
    private View iv_settingBtn;
    /**
     * Unread-message dot next to iv_msgBtn, visible only while the "new_msg" preference is true.
     */
    private ImageView iv_msg;

    private ImageView iv_userImg;
    /**
     * Statistics labels, written by setStatisticsData from the statistical-data response.
     */
    private TextView tv_totalStars, tv_money, tv_recommmendMoney, tv_date, tv_rebateMoney;

    @Override
    public void initView()
    {
        // The title bar is enabled before the view lookup. onShow and both network callbacks
        // dereference the fields found here, so findView has to run before them.
        setVisibleTitleLayout(true);
        findView();
    }

    /**
     * Binds each field to its layout view by id and registers this fragment as click listener on
     * sixteen views. loginLayout and the text and badge views get no listener.
     */
    private void findView()
    {

        btn_myOrder = onfindViewById(R.id.btn_myOrder);
        myWalletLayout = onfindViewById(R.id.myWalletLayout);
        collectBtn = onfindViewById(R.id.collectBtn);
        myAddressBtn = onfindViewById(R.id.myAddressBtn);
        recommendBtn = onfindViewById(R.id.recommendBtn);
        BusinessAddBtn = onfindViewById(R.id.BusinessAddBtn);
        iv_settingBtn = onfindViewById(R.id.iv_settingBtn);
        iv_msgBtn = onfindViewById(R.id.iv_msgBtn);
        iv_msg = (ImageView) onfindViewById(R.id.iv_msg);
        personalMsgBtn = onfindViewById(R.id.personalMsgBtn);
        unLoginLayout = onfindViewById(R.id.ll_noLogin);
        loginLayout = onfindViewById(R.id.ll_Login);
        iv_userImg = (ImageView) onfindViewById(R.id.user_img);
        tv_userID = (TextView) onfindViewById(R.id.user_ID);
        tv_userNickName = (TextView) onfindViewById(R.id.user_NickName);
        unPayBtn = onfindViewById(R.id.unPayBtn);
        customBtn = onfindViewById(R.id.customBtn);
        unFetchBtn = onfindViewById(R.id.unFetchBtn);
        unEvaluateBtn = onfindViewById(R.id.unEvaluateBtn);
        returnBtn = onfindViewById(R.id.returnBtn);
        finishBtn = onfindViewById(R.id.finishBtn);
        tv_totalStars = (TextView) onfindViewById(R.id.tv_totalStars);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        tv_recommmendMoney = (TextView) onfindViewById(R.id.tv_recommmendMoney);
        tv_date = (TextView) onfindViewById(R.id.tv_date);
        tv_rebateMoney = (TextView) onfindViewById(R.id.tv_rebateMoney);
        unPayTv = (TextView) onfindViewById(R.id.unPayTv);
        customTv = (TextView) onfindViewById(R.id.customTv);
        unFetchTv = (TextView) onfindViewById(R.id.unFetchTv);
        unEvaluateTv = (TextView) onfindViewById(R.id.unEvaluateTv);
        returnTv = (TextView) onfindViewById(R.id.returnTv);
        finishTv = (TextView) onfindViewById(R.id.finishTv);
        unPayBtn.setOnClickListener(this);
        customBtn.setOnClickListener(this);
        unFetchBtn.setOnClickListener(this);
        unEvaluateBtn.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        btn_myOrder.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        myAddressBtn.setOnClickListener(this);
        recommendBtn.setOnClickListener(this);
        BusinessAddBtn.setOnClickListener(this);
        iv_settingBtn.setOnClickListener(this);
        iv_msgBtn.setOnClickListener(this);
        personalMsgBtn.setOnClickListener(this);
        // The logged-out header is clickable as well; onClick sends any tap made while
        // Constant.account is null to LoginActivity.
        unLoginLayout.setOnClickListener(this);

    }

    @Override
    protected int getFragmentLayout()
    {
        return R.layout.fragment_personal;
    }


    @Override
    public void onShow()
    {
        // Constant.account holds the login state. When it is null, only the prompt header is shown
        // and no request is sent.
        if (Constant.account == null)
        {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

        } else
        {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            // Fills the header from the cached account and starts the statistics request. The
            // order-count request below is independent, so the two responses may arrive in either
            // order.
            refreshUiData();//刷新页面数据

            // The unread flag defaults to false if the preference was never written. Tapping the
            // message button sets it back to false, so the dot stays hidden on later onShow calls
            // until something sets the flag to true again.
            boolean isRed = SharedUtil.getBoolean(getActivity(), "new_msg", false);
            if (isRed)
            {
                iv_msg.setVisibility(View.VISIBLE);
            } else
            {
                iv_msg.setVisibility(View.GONE);
            }

            // The only positional parameter is the member id from the cached account.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            MyHttpUtil.getInstance(activity).getData(HttpUrl.getMemberOrderNum, list, new ResultCallback<MemberOrderNum>()
            {
                // Failures are ignored, so the badges keep whatever they showed before.
                @Override
                public void onError(Call call, Exception e)
                {
                }

                @Override
                public void onResponse(MemberOrderNum response)
                {
                    // Only a response whose err_code equals Constant.code updates the badges. Any
                    // other code except "10032" is dropped without a message.
                    if (response.getErr_code().equals(Constant.code))
                    {
                        // Counts above 99 are capped in the text: 120 shows "99+", 99 shows "99"
                        // and 7 shows "7". The empty-string concatenation turns the number into
                        // text.
                        unPayTv.setText(response.getResult().getUnpay_num() > 99 ? "99+" : "" + response.getResult().getUnpay_num());
                        customTv.setText(response.getResult().getSelf_delivery_num() > 99 ? "99+" : "" + response.getResult().getSelf_delivery_num());
                        unFetchTv.setText(response.getResult().getConfirm_num() > 99 ? "99+" : "" + response.getResult().getConfirm_num());
                        unEvaluateTv.setText(response.getResult().getUnevaluation() > 99 ? "99+" : "" + response.getResult().getUnevaluation());
                        returnTv.setText(response.getResult().getBack_num() > 99 ? "99+" : "" + response.getResult().getBack_num());
                        finishTv.setText(response.getResult().getRecieved() > 99 ? "99+" : "" + response.getResult().getRecieved());

                        // A zero count hides its badge instead of showing "0".
                        if (response.getResult().getUnpay_num() == 0)
                        {
                            unPayTv.setVisibility(View.GONE);
                        } else
                        {
                            unPayTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getSelf_delivery_num() == 0)
                        {
                            customTv.setVisibility(View.GONE);
                        } else
                        {
                            customTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getConfirm_num() == 0)
                        {
                            unFetchTv.setVisibility(View.GONE);
                        } else
                        {
                            unFetchTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getUnevaluation() == 0)
                        {
                            unEvaluateTv.setVisibility(View.GONE);
                        } else
                        {
                            unEvaluateTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getBack_num() == 0)
                        {
                            returnTv.setVisibility(View.GONE);
                        } else
                        {
                            returnTv.setVisibility(View.VISIBLE);
                        }

                        if (response.getResult().getRecieved() == 0)
                        {
                            finishTv.setVisibility(View.GONE);
                        } else
                        {
                            finishTv.setVisibility(View.GONE);
                        }

                    } else if (response.getErr_code().equals("10032"))
                    {
                        // Here "10032" opens LoginActivity directly. The statistics request reacts
                        // to the same code by broadcasting BZYBaseActivity.ACTION_QUIT.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * Copies the cached account into the header, then starts the statistics request. It repeats
     * the null check so that getMemberStatisticalData, which reads Constant.account without a
     * check, runs only while an account is set.
     */
    private void refreshUiData()
    {
        if (Constant.account != null)
        {
            Account.AccountInfo account = Constant.account.getResult();

            // A null or empty avatar both fall back to the bundled default image. Otherwise the
            // stored value is appended to Constant.ImageUrl before loading, so it is used as a
            // path relative to that base.
            if (account.getAvatar() != null && !account.getAvatar().equals(""))
            {
                activity.getImageLoader().displayImage(Constant.ImageUrl + account.getAvatar(), iv_userImg);
            } else
            {
                iv_userImg.setImageResource(R.mipmap.personal_img);
            }
            if (account.getUsername() != null)
            {
                tv_userNickName.setText(account.getUsername());
            } else
            {
                // A null username shows the fixed placeholder nickname; an empty string is shown
                // as it is.
                tv_userNickName.setText("昵称");
            }

            // With a null mid the ID label keeps its previous text instead of showing "ID:null".
            if (account.getMid() != null)
            {
                tv_userID.setText("ID:" + account.getMid());
            }

            getMemberStatisticalData();

        }

    }

    /**
     * Puts the five statistics values straight into their labels, with no null handling or
     * formatting.
     */
    private void setStatisticsData(StatisticalDataInfo.StatisticalDataEntity entity)
    {
        tv_totalStars.setText(entity.getTotal_stars());
        tv_money.setText(entity.getMoney());
        tv_recommmendMoney.setText(entity.getRecommend_money());
        tv_date.setText(entity.getDate());
        tv_rebateMoney.setText(entity.getRebate_money());

    }

    /**
     * Requests the member statistics with the member id as the only parameter. Constant.account
     * must be non-null here, because its result is read without a check.
     */
    public void getMemberStatisticalData()
    {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());


        MyHttpUtil
                .getInstance(getActivity())
                .getData(HttpUrl.getMemberStatisticalData, list, new ResultCallback<StatisticalDataInfo>()
                {
                    // Failures are ignored; the labels and the Constant money fields keep their
                    // previous values.
                    @Override
                    public void onError(Call call, Exception e)
                    {
                    }


                    @Override
                    public void onResponse(StatisticalDataInfo response)
                    {
                        if (response.getErr_code().equals(Constant.code))
                        {

                            // A successful response with a null result changes nothing, so the
                            // earlier values stay on screen and in Constant.
                            if (response.getResult() != null)
                            {
                                // The two amounts are stored in Constant's static fields before
                                // the labels are set, so they stay available after this callback
                                // and this fragment.
                                Constant.money = response.getResult().getMoney();//累计金额
                                Constant.recommend_money = response.getResult().getRecommend_money();//推荐点评金额
                                setStatisticsData(response.getResult());
                            }


                        } else if (response.getErr_code().equals("10032"))
                        {//退出登录
                            // On the quit broadcast the top screen (BZYBaseActivity) clears the
                            // login and opens LoginActivity.
                            Intent intent1 = new Intent();
                            intent1.setAction(BZYBaseActivity.ACTION_QUIT);
                            activity.sendBroadcast(intent1);

                        } else
                        {
                            // Any other error code shows the server's err_msg as a toast.
                            showToast(response.getErr_msg());
                        }
                    }

                })
        ;
    }


    @Override
    public String setTitleString()
    {
        return "1";
    }

    /**
     * While logged out, every registered view opens LoginActivity, whichever one was tapped. When
     * logged in, the view id picks the target screen. MyOrderActivity receives a "type" extra: 0
     * from btn_myOrder and from unPayBtn, 1 from customBtn, 2 from unFetchBtn, 3 from
     * unEvaluateBtn, 4 from returnBtn and 5 from finishBtn. An id with no case does nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (Constant.account == null)
        {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else
        {
            switch (v.getId())
            {
                case R.id.returnBtn:
                    Intent intent_return = new Intent(getActivity(), MyOrderActivity.class);
                    intent_return.putExtra("type", 4);
                    startActivity(intent_return);
                    break;
                case R.id.iv_settingBtn://设置
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;

                case R.id.iv_msgBtn://消息
                    // Clears the unread flag before opening the message screen, so the next onShow
                    // hides the red dot.
                    SharedUtil.putBoolean(getActivity(), "new_msg", false);
                    Intent intent2 = new Intent(getActivity(), MsgActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.personalMsgBtn://个人信息
                    Intent intent3 = new Intent(getActivity(), PersonalMsgActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.btn_myOrder://我的订单 全部
                    Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                    intent1.putExtra("type", 0);
                    startActivity(intent1);
                    break;
                case R.id.unPayBtn:     //待支付
                    Intent intent13 = new Intent(getActivity(), MyOrderActivity.class);
                    intent13.putExtra("type", 0);
                    startActivity(intent13);
                    break;
                case R.id.customBtn:    //待配送
                    Intent intent12 = new Intent(getActivity(), MyOrderActivity.class);
                    intent12.putExtra("type", 1);
                    startActivity(intent12);
                    break;
                case R.id.unFetchBtn:   //待收货
                    Intent intent11 = new Intent(getActivity(), MyOrderActivity.class);
                    intent11.putExtra("type", 2);
                    startActivity(intent11);
                    break;
                case R.id.unEvaluateBtn: //待评价
                    Intent intent14 = new Intent(getActivity(), MyOrderActivity.class);
                    intent14.putExtra("type", 3);
                    startActivity(intent14);
                    break;

                case R.id.finishBtn:    //已完成
                    Intent intent16 = new Intent(getActivity(), MyOrderActivity.class);
                    intent16.putExtra("type", 5);
                    startActivity(intent16);

                    break;
                case R.id.myWalletLayout:   //我的钱包
                    Intent intent2_1 = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent2_1);


                    break;
                case R.id.collectBtn:   //我的收藏
                    Intent intent2_2 = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(intent2_2);

                    break;

                case R.id.myAddressBtn: //我的地址
                    Intent intent2_3 = new Intent(getActivity(), MyAddressActivity.class);
                    startActivity(intent2_3);

                    break;
                case R.id.recommendBtn: //我的推荐
                    Intent intent2_4 = new Intent(getActivity(), RecommendActivity.class);
                    startActivity(intent2_4);
                    break;
                case R.id.BusinessAddBtn: //商户入驻
                    Intent intent2_5 = new Intent(getActivity(), BusinessAdd2Activity.class);
                    startActivity(intent2_5);

                    break;
                case R.id.ll_noLogin:   //登陆
                    Intent intent3_3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3_3);
                    break;
            }
        }
    }
}
