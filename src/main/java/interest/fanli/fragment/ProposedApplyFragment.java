/*
 * Lists the member's withdrawal records fetched with "2" as the second request parameter, shows
 * them in a ListView and displays the sum of their cash amounts. initView finds the views, builds
 * the adapter over applyList and fetches one page. The response callback refills that same list in
 * place and notifies the adapter. Tapping a row passes its entity to ProposedDetailsActivity.
 * onShow and getData are empty, so the list loads only from initView.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.ProposedFinishAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.ProposedInfo;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.ProposedDetailsActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProposedApplyFragment extends OrderBaseFragment
{
    private Context context;
    /**
     * Page index for the request offset, computed as applyIndex * 10: index 0 asks for rows from
     * 0, index 2 asks from 20.
     */
    private int applyIndex;
    private ProposedFinishAdapter mApplyAdapter;
    private List<ProposedInfo.ProposedEntity> applyList;

    private ListView applyListView;

    private TextView tv_total;
    private View empty_view;
    /**
     * Factory: keeps the caller's context in a field and attaches an empty arguments Bundle.
     */
    public static ProposedApplyFragment newInstance(Context context)
    {
        ProposedApplyFragment fragment = new ProposedApplyFragment();
        fragment.context = context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView()
    {
        setVisibleTitleLayout(true);
        findView();
        initData();
        // The order argument "5" is passed through unchanged as the third request parameter.
        getWithDrawCashApplyList("5");
    }

    private void initData()
    {

        applyList = new ArrayList<>();
        // The adapter holds applyList itself. The callback therefore has to change this list with
        // clear and addAll rather than assign a new one, or the adapter would keep showing the old
        // rows.
        mApplyAdapter=new ProposedFinishAdapter(applyList,getActivity());
        applyListView.setAdapter(mApplyAdapter);
        applyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes applyList directly, which matches the adapter's rows because
                // both use the same list.
                ProposedInfo.ProposedEntity entity=applyList.get(position);
                Intent intent=new Intent(getActivity(), ProposedDetailsActivity.class);
                // Passing the entity as an extra requires ProposedInfo.ProposedEntity to be
                // Serializable or Parcelable.
                intent.putExtra("ProposedEntity",entity);
                startActivity(intent);
            }
        });


    }

    public void getWithDrawCashApplyList(String order)
    {
        // Positional parameters: member id, "2", the order string, the offset (for example "0" for
        // index 0) and the page size "10".
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("2");
        list.add(order);
        list.add(applyIndex * 10+"");
        list.add("10");
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getWithDrawCashList, list, new ResultCallback<ProposedInfo>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                showToast(getActivity().getResources().getString(R.string.net_err));
            }


            @Override
            public void onResponse(ProposedInfo response)
            {

                if (response.getErr_code().equals(Constant.code))
                {
                    if (response.getResult() != null)
                    {

                        // The list is replaced, not appended to, so only the fetched page is shown
                        // and totalled.
                        applyList.clear();
                        applyList.addAll(response.getResult());
                        mApplyAdapter.notifyDataSetChanged();
                        getTotal(applyList);//累计金钱

                    } else
                    {
                        // A null result empties the list so the empty view appears. tv_total is
                        // not touched here and keeps its previous text.
                        applyList.clear();
                        mApplyAdapter.notifyDataSetChanged();
                    }

                } else if (response.getErr_code().equals("10032"))
                {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void findView()
    {
        applyListView=(ListView) onfindViewById(R.id.applyListView);
        empty_view=onfindViewById(R.id.empty_view);
        tv_total=(TextView)onfindViewById(R.id.total);

        ImageView emptyImageView=(ImageView) empty_view.findViewById(R.id.empty_img) ;
        TextView emptyTextView=(TextView)empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没有提现记录!");
        // setEmptyView makes the ListView show the no-records placeholder whenever the adapter has
        // no rows.
        applyListView.setEmptyView(empty_view);

    }
    /**
     * Parses each cash string with Double.valueOf and shows the total as a double's string form.
     * For example, cash "12.5" and "7.5" give "20.0", and a null or empty list gives "0.0". Every
     * cash value must parse as a number.
     */
    public void getTotal(List<ProposedInfo.ProposedEntity> list)
    {
        double total=0;

        if (list==null)
        {
            tv_total.setText(""+total);
        }else
        {
            for (int i=0;i<list.size();i++)
            {
                double t=Double.valueOf(list.get(i).getCash());
                total=total+t;
            }
            tv_total.setText(""+total);
        }
    }
    @Override
    protected int getFragmentLayout()
    {
        return R.layout.layout_proposed_apply;
    }

    @Override
    public void onShow()
    {

    }

    @Override
    public void getData()
    {

    }

    @Override
    public String setTitleString()
    {
        return null;
    }


}
