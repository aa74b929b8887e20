/*
 * Hosts the app's five bottom tabs and swaps the shown fragment when one is tapped. initView
 * builds parallel lists of tab icons and labels, picks the starting fragment from the Intent's
 * type extra, highlights its icon and registers a receiver for the HOME action. Each tab click
 * runs restore to move highlighting from oldIndex to the new index, then adds that tab's fragment.
 * type also decides what the back key does, and the lifecycle callbacks tell a current
 * StatisticsFragment when it is shown or hidden.
 */
package interest.fanli.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.utils.ActivityStackUtil;

import interest.fanli.R;
import interest.fanli.fragment.BuyCarFragment;
import interest.fanli.fragment.ClassifyFragment;
import interest.fanli.fragment.HomeFragment;
import interest.fanli.fragment.PersonalFragment;
import interest.fanli.fragment.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BZYBaseActivity {
    private List<ImageView> bottomImageViews;
    private List<TextView> bottomTextViews;
    /**
     * Index of the highlighted tab; restore reads it to reset the previous tab, so it must match
     * the tab whose fragment is shown.
     */
    private int oldIndex = 0;
    public static final int BOTTOM_SHOPPING = 0;//首页
    public static final int BOTTOM_CLASSIFY = 1;//分类
    public static final int BOTTOM_STATISTICS = 2;
    public static final int BOTTOM_CAR = 3;//购物车
    public static final int BOTTOM_PERSON = 4;

    public static final String ACTION_HOME = "HOME";
    /**
     * Icon name suffixes by tab index: getMipmapId looks up click plus suffix or normal plus
     * suffix, e.g. index 3 gives click_car. The statistics entry is empty because that tab has no
     * icon in bottomImageViews.
     */
    private static final String[] IDS = {"_shopping", "_classify", "", "_car", "_person"};

    private int type;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        initBottomView();
        type = getIntent().getIntExtra("type", 0);
        // type 0 shows home at index 0, 1 shows the cart, 2 shows the personal tab; any other
        // value adds no fragment and highlights no icon. Only the icon is highlighted here, not
        // the label colour.
        if (type == 0) {
            add(HomeFragment.class);
            bottomImageViews.get(oldIndex).setImageResource(getMipmapId("click" + IDS[oldIndex]));
        } else if (type == 1) {
            add(BuyCarFragment.class);
            oldIndex = BOTTOM_CAR;
            bottomImageViews.get(oldIndex).setImageResource(getMipmapId("click" + IDS[oldIndex]));
        } else if (type == 2) {
            add(PersonalFragment.class);
            oldIndex = BOTTOM_PERSON;
            bottomImageViews.get(oldIndex).setImageResource(getMipmapId("click" + IDS[oldIndex]));
        }
        registerReceiver();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //初始化底部按钮
    private void initBottomView() {
        bottomImageViews = new ArrayList<>();
        bottomTextViews = new ArrayList<>();
        bottomImageViews.add((ImageView) onfindViewById(R.id.shopping_mall_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.classify_iv));
        // Placeholder so list indices line up with the BOTTOM_ constants; the statistics tab has
        // no icon, and restore skips index 2 for images.
        bottomImageViews.add(null);
        bottomImageViews.add((ImageView) onfindViewById(R.id.car_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.person_iv));
        bottomTextViews.add((TextView) onfindViewById(R.id.shopping_mall_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.classify_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.statistics_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.car_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.person_tv));
        onfindViewById(R.id.shopping_mall_ll).setOnClickListener(new BottomnClickListener(BOTTOM_SHOPPING));
        onfindViewById(R.id.classify_ll).setOnClickListener((new BottomnClickListener(BOTTOM_CLASSIFY)));
        // The statistics tab has two click targets, its image and its layout, both mapped to the
        // same index.
        onfindViewById(R.id.statistics_iv).setOnClickListener(new BottomnClickListener(BOTTOM_STATISTICS));
        onfindViewById(R.id.statistics_ll).setOnClickListener(new BottomnClickListener(BOTTOM_STATISTICS));
        onfindViewById(R.id.car_ll).setOnClickListener(new BottomnClickListener(BOTTOM_CAR));
        onfindViewById(R.id.person_ll).setOnClickListener((new BottomnClickListener(BOTTOM_PERSON)));
    }

    class BottomnClickListener implements View.OnClickListener {
        private final int index;

        public BottomnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Any tab tap resets type to 0, so from then on the back key goes through KillActivity
            // instead of the default handling.
            type = 0;
            // The fragment being left is told it is no longer shown before the switch.
            if (getOldFragment() instanceof StatisticsFragment) {
                ((StatisticsFragment) getOldFragment()).setShow(false);
            }
            restore(index);
            switch (index) {
                case BOTTOM_SHOPPING:
                    add(HomeFragment.class);
                    break;
                case BOTTOM_CLASSIFY:
                    add(ClassifyFragment.class);
                    break;
                case BOTTOM_STATISTICS:
                    add(StatisticsFragment.class);
                    break;
                case BOTTOM_CAR:
                    add(BuyCarFragment.class);
                    break;
                case BOTTOM_PERSON:
                    add(PersonalFragment.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int setTitleLayoutBg() {
        return R.color.title_bg;

    }

    @Override
    public int setTitleStrColor() {
        return R.color.white;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main;

    }

    @Override
    public int getParentId() {
        return R.id.content_frame;
    }

    //将点击过图片和字体恢复默认状态
    public void restore(int index) {
        // Example: going from home to cart (0 to 3) sets normal_shopping on icon 0, the plain text
        // colour on label 0, click_car on icon 3 and the title colour on label 3, then oldIndex
        // becomes 3. Index 2 has a label but a null icon, so only its colour changes.
        if (oldIndex != BOTTOM_STATISTICS) {
            bottomImageViews.get(oldIndex).setImageResource(getMipmapId("normal" + IDS[oldIndex]));
        }
        bottomTextViews.get(oldIndex).setTextColor(getResources().getColor(R.color.text));
        if (index != BOTTOM_STATISTICS) {
            bottomImageViews.get(index).setImageResource(getMipmapId("click" + IDS[index]));
        }
        bottomTextViews.get(index).setTextColor(getResources().getColor(R.color.title_bg));
        oldIndex = index;
    }

    /* 获取resource的图片id */
    public int getMipmapId(String idName) {
        // Looks up a drawable id by name in the mipmap resources; getIdentifier returns 0 when no
        // resource has that name.
        return getResources().getIdentifier(idName, "mipmap", getPackageName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only when the activity was started with type 1 and no tab has been tapped since does
            // back fall to the default handling; otherwise the key is consumed after calling
            // ActivityStackUtil's KillActivity.
            if (type == 1) {
                handled = super.onKeyDown(keyCode, event);
            } else {
                ActivityStackUtil.getInstance().KillActivity();
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (getOldFragment() instanceof BuyCarFragment) {
        } else if (getOldFragment() instanceof PersonalFragment) {
        } else if (getOldFragment() instanceof StatisticsFragment) {
            ((StatisticsFragment) getOldFragment()).setShow(true);
        }
        // onShow is called on whatever fragment getOldFragment returns; for statistics
        // setShow(true) is applied first, mirroring the setShow(false) in onStop.
        getOldFragment().onShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getOldFragment() instanceof StatisticsFragment) {
            ((StatisticsFragment) getOldFragment()).setShow(false);
        }
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HOME);
        registerReceiver(homeReceiver, filter);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_HOME)) {
                // A HOME broadcast acts like a tap on the home tab, running the same
                // BottomnClickListener path.
                onfindViewById(R.id.shopping_mall_ll).performClick();
            }
        }
    };


}
