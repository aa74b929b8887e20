/*
 * Lists the member's withdrawal records fetched with "1" as the second request parameter, shows
 * them in a ListView and displays the sum of their cash amounts. initView finds the views, builds
 * the adapter over finishList and fetches one page, with a loading dialog around the request. The
 * response callback refills that same list in place, notifies the adapter and recomputes the
 * total. Tapping a row passes its entity to ProposedDetailsActivity. onShow and getData are empty,
 * so nothing reloads when the fragment is shown again.
 */
package interest.fanli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import okhttp3.Request;

public class ProposedFinishFragment extends OrderBaseFragment
{

    private Context context;
    /**
     * Page index for the request offset, computed as finishIndex * 10: index 0 asks for rows from
     * 0, index 3 asks from 30.
     */
    private int finishIndex;
    private ProposedFinishAdapter mFinishAdapter;
    private List<ProposedInfo.ProposedEntity> finishList;

    private ListView finishListView;
    private SwipeRefreshLayout finishSwipeLayout;
    private View empty_view;
    private TextView tv_total;

    /**
     * Factory: keeps the caller's context in a field and attaches an empty arguments Bundle.
     */
    public static ProposedFinishFragment newInstance(Context context)
    {
        ProposedFinishFragment fragment = new ProposedFinishFragment();
        fragment.context = context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Parses each cash string with Double.valueOf and shows the total as a double's string form.
     * For example, "100" and "50.5" give "150.5", and a null or empty list gives "0.0". Every cash
     * value must parse as a number.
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
    public void initView()
    {
        setVisibleTitleLayout(true);
        findView();
        initData();
        // The order argument "5" is passed through unchanged as the third request parameter.
        getWithDrawCashFinishList("5");
    }

    private void initData()
    {
        finishList = new ArrayList<>();
        // The adapter holds finishList itself. The callback therefore changes this list in place
        // rather than assigning a new one.
        mFinishAdapter = new ProposedFinishAdapter(finishList, getActivity());
        finishListView.setAdapter(mFinishAdapter);
        finishListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes finishList directly, which matches the adapter's rows because
                // both use the same list.
                ProposedInfo.ProposedEntity entity = finishList.get(position);
                Intent intent=new Intent(getActivity(), ProposedDetailsActivity.class);
                intent.putExtra("ProposedEntity",entity);
                startActivity(intent);
            }
        });
    }

    public void getWithDrawCashFinishList(String order)
    {
        // Positional parameters: member id, "1", the order string, the offset (for example "0" for
        // index 0) and the page size "10".
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("1");//表示已完成的
        list.add(order);
        list.add(finishIndex * 10+"");
        list.add("10");
        MyHttpUtil.getInstance(getActivity()).getData(HttpUrl.getWithDrawCashList, list, new ResultCallback<ProposedInfo>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                // Network failures show the net_err string as a toast; the list is left as it is.
                showToast(getActivity().getResources().getString(R.string.net_err));
            }

            @Override
            public void onBefore(Request request)
            {
                // The loading dialog is shown when the request starts and dismissed in onAfter.
                showLoadDialog();
            }

            @Override
            public void onAfter()
            {
                dismissLoadDialog();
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
                        finishList.clear();
                        finishList.addAll(response.getResult());
                        mFinishAdapter.notifyDataSetChanged();
                        getTotal(finishList);

                    } else
                    {
                        // A null result empties the list so the empty view appears. tv_total is
                        // not recomputed here and keeps its previous text.
                        finishList.clear();
                        mFinishAdapter.notifyDataSetChanged();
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
        finishListView = (ListView) onfindViewById(R.id.finishListView);
        tv_total=(TextView)onfindViewById(R.id.total);

        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView=(ImageView) empty_view.findViewById(R.id.empty_img) ;
        TextView emptyTextView=(TextView)empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_getgold);
        emptyTextView.setText("您还没有提现记录!");
        // setEmptyView makes the ListView show the no-records placeholder whenever the adapter has
        // no rows.
        finishListView.setEmptyView(empty_view);

    }

    @Override
    protected int getFragmentLayout()
    {
        return R.layout.layout_proposed_finish;
    }

    @Override
    public void onShow()
    {

    }

    @Override
    public String setTitleString()
    {
        return null;
    }

    @Override
    public void getData()
    {

    }

}
