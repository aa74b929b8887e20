package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;

/**
 * 商户入驻: entry of the merchant sign-up; opens the form (BusinessAddActivity) in its place.
 */
public class BusinessAdd2Activity extends BZYBaseActivity {

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("商户入驻");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onfindViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SubmitPaperProductActivity closes BusinessAddActivity by class name on success,
                // so the form must be that class.
                startActivity(new Intent(BusinessAdd2Activity.this, BusinessAddActivity.class));
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_business_add2;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
