/*
 * Runs a three-page intro: each page inflates one of three layouts, and a row of dot images below
 * marks the current page. initView makes the status and navigation bars translucent on KitKat and
 * later, measures the screen width, builds the dots in initData, then wires the pager. A touch
 * listener records the raw down and up x positions; a leftward swipe longer than a third of the
 * screen on the last page stores LEAD_SEEN as true, opens AnnouncementActivity with the notice
 * extra this screen received, and finishes.
 */
package interest.fanli.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privomex.framework.utils.SharedUtil;

import interest.fanli.R;
import interest.fanli.constant.Constant;

public class LeadActivity extends BZYBaseActivity {

	/**
	 * Screen width in pixels, used only for the one-third swipe threshold.
	 */
	private int mScreenWidth;
	private ViewPager viewPager;
	private Adapter adapter;
	private LinearLayout viewGroup;
	private ImageView[] dotViews;
	/**
	 * X positions of the last ACTION_DOWN and ACTION_UP, truncated to int.
	 */
	private int startX,endX;
	private int[] layouts;
	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		// 设置透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);  
		mScreenWidth = metric.widthPixels; //屏幕宽度
		initData();
		// The adapter is created after initData has run, since getCount reads the layouts array.
		adapter = new Adapter();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedBg(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//当第一次触摸手机时，坐标为 startX 
					startX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					//当手指离开手机时，坐标为endX 
					endX = (int) event.getX();
					//如果是最后一个滑动画面，手指离开的距离超过屏幕的1/3则进入公告页
					if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount() -1 && startX-endX > mScreenWidth/3){
						SharedUtil.putBoolean(LeadActivity.this, Constant.LEAD_SEEN, true);
						Intent intent = new Intent(LeadActivity.this,AnnouncementActivity.class);
						// The notice extra is copied across unchanged; when the incoming Intent
						// lacks it, null is put.
						intent.putExtra("notice", getIntent().getSerializableExtra("notice"));
						startActivity(intent);
						finish();
					}
					break;

				default:
					break;
				}
				
				// Returning false leaves the event to the ViewPager, so paging still works
				// alongside this check.
				return false;
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		
	}
	/*
	 * 初始化Views
	 * 
	 */
	private void initData() {
		layouts = new int[] {  
		            R.layout.lead_1,  
		            R.layout.lead_2,  
		            R.layout.lead_3,  
		        }; 
		dotViews = new ImageView[layouts.length];
		for (int i = 0; i < layouts.length; i++) {  
			ImageView imgView = new ImageView(this);  
			// These 10 by 10 params are replaced by the wrap-content LinearLayout params passed to
			// addView below.
			imgView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dotViews[i] = imgView;
			// Dot 0 starts with rec_dot2 to match page 0; selectedBg later repaints every dot so
			// that only the selected index carries rec_dot2.
			if(i==0){
				imgView.setBackgroundResource(R.mipmap.rec_dot2);
			}else{
				imgView.setBackgroundResource(R.mipmap.rec_dot);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.WRAP_CONTENT,  
	                LinearLayout.LayoutParams.WRAP_CONTENT);  
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			viewGroup.addView(imgView, layoutParams);
		}
	}

	private void selectedBg(int selectItems) { 
		for (int i = 0; i < dotViews.length; i++) { 
			if (i == selectItems) {
				dotViews[i].setBackgroundResource(R.mipmap.rec_dot2); 
			} else { 
				dotViews[i].setBackgroundResource(R.mipmap.rec_dot);
			} 
		} 
	}
	
	public class Adapter extends PagerAdapter {  
        private LayoutInflater layoutInflater;  
        @Override  
        public int getCount() {  
            return layouts.length;  
        }  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view == object;  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // Each page is inflated fresh and attached to the container; the View itself is
            // returned as the key, which isViewFromObject matches by identity and destroyItem
            // detaches.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View view = layoutInflater.inflate(layouts[position], container, false);  
            container.addView(view);  
            return view;  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            View view = (View) object;  
            container.removeView(view);  
        }  
    }  
	
	
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_lead;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	 /**
     * 释放图片
     *
     * @param iv
     */
    private void releaseImageViewResourse(ImageView iv) {
        // Recycles the bitmap behind the view's drawable when it is a BitmapDrawable not yet
        // recycled, then requests a garbage collection; a null view returns at once.
        if (iv == null)
            return;
        Drawable drawable = iv.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        System.gc();
    }
}
