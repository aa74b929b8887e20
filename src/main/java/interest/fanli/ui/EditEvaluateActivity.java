/*
 * Collects a review for one order: two star ratings that default to 5, a free-text comment and at
 * least one of four preset tags. It also lists the order's goods passed in by the caller. On
 * submit the selected tags are joined with | into brief, and memberOrderEvaluationGoods posts
 * everything. Success broadcasts MyOrderActivity.ACTION_UPDATE_UNEVALUATE_FINISH_LIST and closes
 * the screen. Tapping a good opens GoodDetailsActivity with its rid and goods ID.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import interest.fanli.R;
import interest.fanli.adapter.UnChildAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;
import interest.fanli.view.ItemListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

public class EditEvaluateActivity extends BZYBaseActivity implements View.OnClickListener{

    private View iv_backBtn,commitBtn;
    private TagFlowLayout mFlowLayout;
    private List<String> mList;
    private ItemListView mItemListView;

    private RatingBar description_evaluate,service_evaluate;
    private EditText edit;

    /**
     * Tag text sent to the server, rebuilt in onClick just before each submit.
     */
    private String brief = "";
    private TextView order_sn;
    private UnChildAdapter mAdapter;
    private List<GoodInfo> mGoodList;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        // getMyIntent must follow initData, which creates the mGoodList and mAdapter that it
        // fills.
        getMyIntent();
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private void getMyIntent(){
        // Expects an order_sn extra, shown as text, and a goodList extra holding a serializable
        // List of GoodInfo. order_id is read later, at submit time.
        order_sn.setText(getIntent().getStringExtra("order_sn"));

        // A missing goodList extra gives null here, and addAll then throws NullPointerException.
        List<GoodInfo> list= (List<GoodInfo>) getIntent().getSerializableExtra("goodList");
        mGoodList.clear();
        mGoodList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void initData(){
        description_evaluate.setRating(5);
        service_evaluate.setRating(5);

        mGoodList = new ArrayList<>();
        mAdapter = new UnChildAdapter(mGoodList,EditEvaluateActivity.this);
        mItemListView.setAdapter(mAdapter);
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EditEvaluateActivity.this,GoodDetailsActivity.class);
                // The position indexes mGoodList directly, which holds because the adapter was
                // built on this same list.
                intent.putExtra("rid",mGoodList.get(position).getRid());
                intent.putExtra("gid",mGoodList.get(position).getGoods_id());
                startActivity(intent);
            }
        });

        mList = new ArrayList<>();
        // getSelectedList returns positions in this list, so onClick maps them back to text
        // through mList.
        mList.add("产品质量好");
        mList.add("快递配送快");
        mList.add("买家服务态度好");
        mList.add("款式好");

        mFlowLayout.setAdapter(new TagAdapter<String>(mList)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) LayoutInflater.from(EditEvaluateActivity.this).inflate(R.layout.layout_evaluate_tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // Preselects the first tag, so brief stays non-empty unless the user deselects everything.
        mFlowLayout.getAdapter().setSelectedList(0);
    }


    private void memberOrderEvaluationGoods(){

        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        // getRating returns a float, so four stars are sent as 4.0 and the default as 5.0.
        list.add(description_evaluate.getRating()+"");
        list.add(service_evaluate.getRating()+"");
        list.add(edit.getText().toString());
        // Values are sent in this order: member ID, order ID, description rating, service rating,
        // comment text, then tags.
        list.add(brief);

        MyHttpUtil.getInstance(EditEvaluateActivity.this).getData(HttpUrl.memberOrderEvaluationGoods, list,new ResultCallback<StringResultInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadDialog();
            }


            @Override
            public void onAfter() {
                dismissLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                if(response.getErr_code().equals(Constant.code)){
                    Intent intent1 = new Intent();
                    intent1.setAction(MyOrderActivity.ACTION_UPDATE_UNEVALUATE_FINISH_LIST);
                    // The broadcast carries only the action, for receivers registered on
                    // MyOrderActivity.ACTION_UPDATE_UNEVALUATE_FINISH_LIST.
                    sendBroadcast(intent1);

                    finish();
                }else if(response.getErr_code().equals("10032")){
                    Intent intent = new Intent(EditEvaluateActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    showToast(response.getErr_msg());
                }
            }
        });
    }



    private void findView(){
        mFlowLayout = (TagFlowLayout) onfindViewById(R.id.flowLayout);
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        description_evaluate = (RatingBar) onfindViewById(R.id.description_evaluate);
        service_evaluate = (RatingBar) onfindViewById(R.id.service_evaluate);
        order_sn = (TextView) onfindViewById(R.id.order_sn);
        commitBtn = onfindViewById(R.id.commitBtn);
        edit = (EditText) onfindViewById(R.id.edit);

        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_edit_evaluate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn:
                Set<Integer> selectSet = mFlowLayout.getSelectedList();
                Iterator<Integer> integers = selectSet.iterator();
                int position;
                // rebuild the tag text from the current selection on every submit
                brief = "";
                while(integers.hasNext()){
                    position = integers.next();
                    // Each selected tag is followed by |, in the order the set's iterator yields
                    // them. Positions 0 and 2 give 产品质量好|买家服务态度好| before the trailing separator is
                    // cut.
                    brief +=mList.get(position)+"|";
                }
                // With no tag selected, brief stays empty and the submit stops with a prompt.
                if(brief.length()<=0){
                    showToast("亲,献上对此商品的评价吧!");
                    return;
                }
                // Drops only the final |, so the example becomes 产品质量好|买家服务态度好.
                if(brief.substring(brief.length()-1).equals("|")){
                    brief = brief.substring(0,brief.length()-1);
                }
                showToast(brief);
                memberOrderEvaluationGoods();
                break;
        }
    }
}
