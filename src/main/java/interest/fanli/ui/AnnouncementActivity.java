package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.NoticeInfo;

/**
 * 公告: shows the launch announcement handed on by the guide, then enters the main screen.
 */
public class AnnouncementActivity extends BZYBaseActivity {

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("公告");
        NoticeInfo noticeInfo = (NoticeInfo) getIntent().getSerializableExtra("notice");
        // The splash passes null when the announcement could not be loaded.
        if (noticeInfo != null) {
            ((TextView) onfindViewById(R.id.content_tv)).setText(noticeInfo.getContent());
        }
        onfindViewById(R.id.enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AnnouncementActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_announcement;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
