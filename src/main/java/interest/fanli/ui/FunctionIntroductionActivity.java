/*
 * Displays the function introduction page under the title 功能介绍; the back arrow is its only action
 * and finishes the screen.
 */
package interest.fanli.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;

/**
 * 功能介绍: a static text page (the text is in the layout).
 */
public class FunctionIntroductionActivity extends BZYBaseActivity {

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("功能介绍");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        // The back arrow only finishes this screen.
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_function_introduction;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
