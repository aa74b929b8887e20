/*
 * Shows shop statistics on a five-sector wheel: tapping a sector, or a five-second background
 * timer, rotates the disk image so a chosen sector becomes current. The current sector's label and
 * value are filled from the last statistics response. initView wires a layout listener that finds
 * the wheel centre and a touch handler that maps a tap to a sector; both routes go through turn,
 * which records the new angle and index in shared fields and calls showText. onShow fetches data
 * with getData and starts the auto-rotate thread in showData, which acts only while isShow is true
 * and its token still matches turning.
 */
package interest.fanli.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.model.Statistics;
import interest.fanli.ui.ConsumptionRecordActivity;
import interest.fanli.ui.LoginActivity;
import interest.fanli.ui.StarActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import okhttp3.Call;

/**
 * 我的统计界面
 */

public class StatisticsFragment extends BaseFragment implements View.OnClickListener, HttpUrl {

	/**
	 * Index 1–5 of the sector currently shown; it starts at 4 and is updated by turn when an
	 * animation starts. Neighbouring indices sit 72° apart on the disk.
	 */
	private int oldIndex = 4;
	/**
	 * Touches are ignored while this is true, which only lasts from the call to turn until the
	 * animator's start callback.
	 */
	private boolean isTurn = false;// 开始旋转时为true，动画开始后恢复为false
	private Statistics mResponse;
	private boolean isShow = true;// 是否需要自动旋转
	/**
	 * Each showData call increments this, and volatile makes the newest value visible to the
	 * background thread.
	 */
	private volatile int turning;// 当前旋转线程的序号, 旧线程见到新序号即停

	/**
	 * Accumulated rotation in degrees; it is never wrapped to 0–360, so repeated turns keep
	 * growing or shrinking it.
	 */
	private float nowAngle;// 当前角度
	/**
	 * Wheel centre in the disk view's own coordinates, compared with MotionEvent.getX/getY on a
	 * tap; it is set once after the first layout and is 0 before that.
	 */
	private float center_x;
	private float center_y;

	private ImageView disk_iv;// 轮盘
	private TextView wheel_title_tv;// 中间项的数据类型
	private TextView wheel_title_tv2;
	private TextView shopConsume_tv;// 商城消费总数
	private TextView star_price_tv;// 星星总价格
	private TextView value_tv;// 中间数值

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		((TextView) onfindViewById(R.id.title_tv)).setText(getResources().getString(R.string.statistics));

		disk_iv = (ImageView) onfindViewById(R.id.disk_iv);
		wheel_title_tv = (TextView) onfindViewById(R.id.wheel_title_tv);
		wheel_title_tv2 = (TextView) onfindViewById(R.id.wheel_title_tv2);
		shopConsume_tv = (TextView) onfindViewById(R.id.shopConsume_tv);
		star_price_tv = (TextView) onfindViewById(R.id.star_price_tv);// 我的星星价值
		value_tv = (TextView) onfindViewById(R.id.value_tv);// 中间数值

		// Width and height are 0 before layout, so the centre is computed in a global layout
		// callback that unregisters itself after its first run.
		ViewTreeObserver vto2 = disk_iv.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				disk_iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int disk_iv_h = disk_iv.getHeight();
				int disk_iv_w = disk_iv.getWidth();
				float disk_iv_x = disk_iv.getRotationX();
				float disk_iv_y = disk_iv.getRotationY();
				center_x = disk_iv_w / 2 + disk_iv_x;
				center_y = disk_iv_h / 2 + disk_iv_y;
				Log.i("info1", center_x + "****" + center_y);
			}
		});

		disk_iv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap in the short window before the animator starts is consumed and ignored.
				if (isTurn)
					return true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:
					// Only the release position chooses a sector; down and move events are still
					// consumed so the disk keeps receiving the gesture.
					float x = event.getX();
					float y = event.getY();
					// atan2 of the negated offsets plus π gives the tap's angle around the centre
					// in 0..2π, growing clockwise because screen y points down; e.g. a tap
					// straight below the centre gives atan2(-d, 0) + π = 0.5π, the upper bound of
					// sector 1.
					float mAngle = (float) Math.atan2(center_y - y, center_x - x);
					mAngle = (float) (mAngle + Math.PI);
					// Each sector spans 0.4π (72°). A move of one sector turns 72° in 500 ms, a
					// move of two turns 144° in 1000 ms. Going to a higher index (5 wrapping to 1)
					// subtracts the angle, going lower adds it. A tap on the sector that is
					// already current matches no branch, so nothing turns.
					if (mAngle > 0.1 * Math.PI && mAngle <= 0.5 * Math.PI) {// 1
						Log.i("info1", "1区");
						if (oldIndex == 4) {
							turn(disk_iv, nowAngle, nowAngle - 144, 1, 1000);
						} else if (oldIndex == 5) {
							turn(disk_iv, nowAngle, nowAngle - 72, 1, 500);
						} else if (oldIndex == 3) {
							turn(disk_iv, nowAngle, nowAngle + 144, 1, 1000);
						} else if (oldIndex == 2) {
							turn(disk_iv, nowAngle, nowAngle + 72, 1, 500);

						}
					} else if (mAngle > 0.5 * Math.PI && mAngle <= 0.9 * Math.PI) {// 2

						Log.i("info1", "2区");
						if (oldIndex == 1) {
							turn(disk_iv, nowAngle, nowAngle - 72, 2, 500);
						} else if (oldIndex == 5) {
							turn(disk_iv, nowAngle, nowAngle - 144, 2, 1000);
						} else if (oldIndex == 3) {
							turn(disk_iv, nowAngle, nowAngle + 72, 2, 500);
						} else if (oldIndex == 4) {

							turn(disk_iv, nowAngle, nowAngle + 144, 2, 1000);

						}
					} else if (mAngle > 0.9 * Math.PI && mAngle <= 1.3 * Math.PI) {// 3
						Log.i("info1", "3区");
						if (oldIndex == 1) {
							turn(disk_iv, nowAngle, nowAngle - 144, 3, 1000);
						} else if (oldIndex == 2) {
							turn(disk_iv, nowAngle, nowAngle - 72, 3, 500);

						} else if (oldIndex == 4) {
							turn(disk_iv, nowAngle, nowAngle + 72, 3, 500);
						} else if (oldIndex == 5) {
							turn(disk_iv, nowAngle, nowAngle + 144, 3, 1000);
						}
					} else if (mAngle > 1.3 * Math.PI && mAngle <= 1.7 * Math.PI) {// 4
						Log.i("info1", "4区");
						if (oldIndex == 2) {
							turn(disk_iv, nowAngle, nowAngle - 144, 4, 1000);
						} else if (oldIndex == 3) {
							turn(disk_iv, nowAngle, nowAngle - 72, 4, 500);
						} else if (oldIndex == 1) {
							turn(disk_iv, nowAngle, nowAngle + 144, 4, 1000);
						} else if (oldIndex == 5) {
							turn(disk_iv, nowAngle, nowAngle + 72, 4, 500);

						}
					} else if (mAngle > 1.7 * Math.PI || mAngle <= 0.3 * Math.PI) {// 5
						Log.i("info1", "5区");
						if (oldIndex == 3) {
							turn(disk_iv, nowAngle, nowAngle - 144, 5, 1000);
						} else if (oldIndex == 4) {
							turn(disk_iv, nowAngle, nowAngle - 72, 5, 500);
						} else if (oldIndex == 2) {
							turn(disk_iv, nowAngle, nowAngle + 144, 5, 1000);
						} else if (oldIndex == 1) {
							turn(disk_iv, nowAngle, nowAngle + 72, 5, 500);

						}
					}
					break;
				}
				return true;
			}
		});

		// The wheel text stays blank until the first response arrives, since showText writes
		// nothing while mResponse is null.
		setListener();
		wheel_title_tv.setText("");
		wheel_title_tv2.setText("");
		value_tv.setText("");
	}

	/**
	 * 旋转动画
	 * 
	 * @param disk_iv
	 * @param nowAngle
	 *            当前角度
	 * @param laterAngle
	 *            旋转结束后角度
	 * @param nowIndex
	 *            当前角标
	 * @param time
	 */
	private void turn(final ImageView disk_iv, final float nowAngle, final float laterAngle, final int nowIndex,
			int time) {
		// Blocks touch input until the animator reports its start.
		isTurn = true;
		// Animates the view's rotation in degrees from nowAngle to laterAngle, slowing down toward
		// the end.
		ObjectAnimator animator = ObjectAnimator.ofFloat(disk_iv, "rotation", new float[] { nowAngle, laterAngle });

		animator.setDuration(time);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// State is committed when the animation starts, not when it ends, so the labels
				// change as the wheel begins moving and a turn started mid-animation runs from the
				// previous target angle.
				StatisticsFragment.this.nowAngle = laterAngle;
				oldIndex = nowIndex;
				isTurn = false;
				Log.i("info", oldIndex + "-----------------");
				showText();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	/**
	 * 根据角标显示对应的数据
	 */
	private void showText() {
		// Without a response nothing is written and the texts keep their previous content; index 2
		// shows its value as returned, while the others add a unit or a currency sign.
		if (mResponse != null) {
			switch (oldIndex) {
			case 1:
				wheel_title_tv.setText("已激励完成星星数");
				value_tv.setText(mResponse.getResult().getTotal_reward_stars() + "颗");
				break;
			case 2:
				wheel_title_tv.setText("待确认订单总额");
				value_tv.setText(mResponse.getResult().getNo_confirm_order_money());
				break;
			case 3:
				wheel_title_tv.setText("注册人数");
				value_tv.setText(mResponse.getResult().getTotal_member() + "人");
				break;
			case 4:
				wheel_title_tv.setText("昨日消费总额");
				value_tv.setText("¥" + mResponse.getResult().getLastday_consume_money());
				break;
			case 5:
				wheel_title_tv.setText("商城星星总数");
				value_tv.setText(mResponse.getResult().getTotal_stars() + "颗");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置点击事件
	 */
	private void setListener() {
		onfindViewById(R.id.expendamount_ll).setOnClickListener(this);
		onfindViewById(R.id.star_ll).setOnClickListener(this);

	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_statistics;
	}

	@Override
	public void onShow() {
		getData();
		isShow = true;
		showData();
	}

	public void showData() {
		// Each call takes a new token; an older thread sees turning change and exits at its next
		// check, within one 5-second sleep.
		final int me = ++turning;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Turns one sector every 5 seconds; the condition is checked again after the
				// sleep, so a thread that was stopped or replaced while sleeping fires no last
				// turn. An interrupt only ends the sleep early.
				while (isShow && me == turning) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (isShow && me == turning) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Steps to the next lower index, wrapping 1 to 5, with +72°, the
								// same direction a tap on that neighbour uses; e.g. from 4 the
								// wheel goes to 3.
								int index;
								if (oldIndex == 1) {
									index = 5;
								} else {
									index = oldIndex - 1;
								}
								turn(disk_iv, nowAngle, nowAngle + 72, index, 500);
							}
						});
					}
				}
			}
		}).start();
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Setting false stops the auto-rotate loop after its current sleep; an animation already
	 * running is not cancelled.
	 */
	public void setShow(boolean show) {
		isShow = show;
	}

	/**
	 * onError is empty, so a network failure leaves the previous numbers on screen.
	 */
	private void getData() {
		MyHttpUtil.getInstance(activity).getData(getShopStatisticalDataY, null, new ResultCallback<Statistics>() {

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(Statistics response) {
				// On the success code the response is kept for later showText calls; code 10032
				// opens LoginActivity, and any other code shows the server's error message.
				if (response.getErr_code().equals(Constant.code)) {
					mResponse = response;
					shopConsume_tv.setText("¥" + response.getResult().getShop_total_consume_money());
					star_price_tv.setText("¥" + response.getResult().getStar_price());
					showText();
				} else if (response.getErr_code().equals("10032")) {
					Intent intent1 = new Intent(activity, LoginActivity.class);
					startActivity(intent1);
				} else {
					showToast(response.getErr_msg());
				}
			}

		});
	}

	@Override
	public String setTitleString() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Opens the consumption-record or star screen, depending on which of the two rows
		// registered in setListener was tapped.
		switch (v.getId()) {
		case R.id.expendamount_ll:
			Intent intent1 = new Intent(activity, ConsumptionRecordActivity.class);
			activity.startActivity(intent1);
			break;
		case R.id.star_ll:
			Intent intent2 = new Intent(activity, StarActivity.class);
			activity.startActivity(intent2);
			break;
		default:
			break;

		}
	}
}
