package interest.fanli.ui;

import android.view.View;
import android.widget.ListView;

import interest.fanli.R;
import interest.fanli.adapter.FeedBackAdapter;
import interest.fanli.model.FeedBackDetail;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListActivity extends BZYBaseActivity {
    private ListView listView;
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        List<FeedBackDetail.FeedBack>list=new ArrayList<>();
        FeedBackDetail.FeedBack feedBack=new FeedBackDetail.FeedBack();
        feedBack.setDate("2017-12-23");
        feedBack.setFeeback_msg("有点小bug");
        list.add(feedBack);
        FeedBackDetail.FeedBack feedBack2=new FeedBackDetail.FeedBack();
        feedBack2.setDate("2017-12-23");
        feedBack2.setFeeback_msg("字体有点小");
        list.add(feedBack2);
        FeedBackAdapter adapter=new FeedBackAdapter(list,this);
        listView.setAdapter(adapter);
    }

    private void findView() {
        listView= (ListView) onfindViewById(R.id.listView);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_feedbacklist;
    }
}
