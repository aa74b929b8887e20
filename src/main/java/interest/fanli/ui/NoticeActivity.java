/*
 * Lists announcements in a ListView. initView gives the list field to NoticeAdapter once and then
 * calls getNotice. getNotice refills that same list from the announcement request and notifies the
 * adapter, or shows the server message when the error code does not match.
 */
package interest.fanli.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.NoticeAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.NoticeInfo;
import interest.fanli.model.NoticeList;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *	 通告列表
 */

public class NoticeActivity extends BZYBaseActivity implements HttpUrl {

    /**
     * The adapter keeps this instance, so its contents are changed in place rather than by
     * assigning a new list.
     */
    private List<NoticeInfo> list=new ArrayList<>();
    private NoticeAdapter adapter;
    private ListView listView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView)onfindViewById(R.id.title_tv)).setText("最新公告");
        ((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=(ListView)onfindViewById(R.id.lv);
        adapter=new NoticeAdapter(list,this);
        listView.setAdapter(adapter);
        getNotice();
    }



    private void getNotice(){
        // getAnnounceY is used without a qualifier because the class implements HttpUrl. No
        // parameters are sent.
        MyHttpUtil.getInstance(this).getData(getAnnounceY,null,new ResultCallback<NoticeList>(){

            // A failed request shows nothing and leaves the current list as it is.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(NoticeList response) {
                if(response.getErr_code().equals(Constant.code)){
                    List<NoticeInfo> noticeList=response.getResult();
                    // A null result counts as no announcements, so the list below ends up empty.
                    if(noticeList==null){
                        noticeList=new ArrayList<NoticeInfo>();
                    }
                    // Clearing first replaces the old entries instead of adding to them.
                    list.clear();
                    list.addAll(noticeList);
                    adapter.notifyDataSetChanged();
                }else{
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_notice_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
