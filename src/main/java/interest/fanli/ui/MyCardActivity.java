/*
 * Lists the member's bound bank cards and lets the user unbind them. Unbinding works by swiping a
 * row in the normal list, or through a separate edit list that btn_edit toggles. Two
 * BankCardAdapter instances drive the two lists over the one shared mList, so each change must
 * notify both. The class_tag extra picks what a row click does: return the card to the caller, or
 * open its details. A footer row opens card binding for a result, and a SUCCESS return reloads the
 * list from the server.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.BankCardAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.BankCardInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.swipemenulistview.SwipeMenu;
import interest.fanli.swipemenulistview.SwipeMenuCreator;
import interest.fanli.swipemenulistview.SwipeMenuItem;
import interest.fanli.swipemenulistview.SwipeMenuListView;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MyCardActivity extends BZYBaseActivity implements View.OnClickListener {

	/**
	 * Request code for the bind-card screen opened from the footer row.
	 */
	public static final int REQUESTCODE_ADD_CARD = 1;
	/**
	 * Only this result, 2, from the bind-card screen triggers a reload; picking a card instead
	 * returns ProposedActivity.SUCCESS to the caller.
	 */
	public static final int SUCCESS = 2;

	private List<BankCardInfo.BankCardEntity> mList;
	private BankCardAdapter mAdapter;
	private BankCardAdapter mEditAdapter;
	private SwipeMenuListView mSwipeMenuListView;
	private View iv_backBtn;
	private TextView btn_edit;
	private ListView EditListView;

	private boolean mIsEdit;// 是否处于编辑状态

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		// findView runs before setListView and initData because both use the views it looks up,
		// and initData must create mList before getBankList's callback fills it.
		findView();
		setListView();
		initData();
		getBankList();
	}

	// 初始化数据和适配器
	private void initData() {
		mList = new ArrayList<BankCardInfo.BankCardEntity>();
		// The third argument is the only difference between the two adapters. It is true here for
		// the swipe list and false for the edit list below, which is the one given a click
		// callback.
		mAdapter = new BankCardAdapter(mList, this, true);

		View view = LayoutInflater.from(this).inflate(R.layout.footer_add_card, null);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to show.
		mSwipeMenuListView.addFooterView(view);
		mSwipeMenuListView.setMarginTop(10);
		mSwipeMenuListView.setParentBackGround(getResources().getColor(R.color.background));
		mSwipeMenuListView.setAdapter(mAdapter);

		mEditAdapter = new BankCardAdapter(mList, this, false);
		// Clicks reported by the edit adapter unbind the card at that position, the same path the
		// swipe menu's unbind takes.
		mEditAdapter.setCallBack(new BankCardAdapter.ClickCallBack() {

			@Override
			public void Click(int position) {
				unbindBand(position);
			}
		});
		EditListView.setAdapter(mEditAdapter);

		// tag为1时选中银行卡后返回给调用界面
		int tag = getIntent().getIntExtra("class_tag", 0);

		// Any value other than 1, including the default 0 when the extra is absent, gives the
		// details behaviour.
		if (tag == 1) {
			mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent();
					// The entity itself goes in as an extra, so BankCardEntity must be
					// Serializable or Parcelable for this putExtra to compile.
					intent.putExtra("CardEntity", mList.get(position));
					// The result is the code ProposedActivity waits for, not this screen's SUCCESS.
					setResult(ProposedActivity.SUCCESS, intent);
					finish();
				}
			});

		} else {
			mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent(MyCardActivity.this, CardActivityDetails.class);
					intent.putExtra("card", mList.get(position));
					startActivity(intent);

				}
			});
		}

		// The footer has its own click listener, so tapping it opens binding rather than running
		// the row listener set above.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCardActivity.this, BundCardActivity1.class);
				startActivityForResult(intent, REQUESTCODE_ADD_CARD);
			}
		});
	}

	// 找到控件
	private void findView() {

		mSwipeMenuListView = (SwipeMenuListView) onfindViewById(R.id.listView);
		EditListView = (ListView) onfindViewById(R.id.EditListView);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		btn_edit = (TextView) onfindViewById(R.id.btn_edit);

		iv_backBtn.setOnClickListener(this);

		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!mIsEdit) {
					// 如果不是编辑状态设置编辑状态
					mIsEdit = true;
					btn_edit.setText("取消");
					EditListView.setVisibility(View.VISIBLE);
					mSwipeMenuListView.setVisibility(View.GONE);
					// Closes each row's swipe menu before the list is hidden, so no menu is still
					// open when edit mode ends.
					for (int i = 0; i < mList.size(); i++) {
						mSwipeMenuListView.closeMenu(i);
					}

				} else {
					// 如果是编辑状态设置正常状态
					mIsEdit = false;
					btn_edit.setText("编辑");
					EditListView.setVisibility(View.GONE);
					mSwipeMenuListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Sends the member id and the card's id. On success the row is removed locally and both
	 * adapters are notified, since both read mList.
	 */
	private void unbindBand(final int position) {
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		list.add(mList.get(position).getId());
		MyHttpUtil.getInstance(this).getData(HttpUrl.unbindBand, list, new ResultCallback<StringResultInfo>() {
			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(StringResultInfo response) {
				// Same err_code handling as the list request: Constant.code succeeds, "10032"
				// opens LoginActivity, and any other code toasts err_msg.
				if (response.getErr_code().equals(Constant.code)) {
					mList.remove(position);
					mAdapter.notifyDataSetChanged();
					mEditAdapter.notifyDataSetChanged();
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else
					showToast(response.getErr_msg());
			}
		});
	}

	// 获得银行卡列表
	private void getBankList() {
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		MyHttpUtil.getInstance(this).getData(HttpUrl.getBankList, list, new ResultCallback<BankCardInfo>() {
			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();

			}

			@Override
			public void onResponse(BankCardInfo response) {
				dismissLoadDialog();
				if (response.getErr_code().equals(Constant.code)) {
					if (response.getResult() != null) {
						// A successful reply replaces the whole list, and a null result keeps the
						// current rows.
						mList.clear();
						mList.addAll(response.getResult());
						mAdapter.notifyDataSetChanged();
						mEditAdapter.notifyDataSetChanged();
					}
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else
					showToast(response.getErr_msg());
			}
		});
	}

	private void setListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {

					case 0:

						// Only one item is added, so index 0 in onMenuItemClick is always unbind.
						createMenu1(menu);
						break;
				}
			}

			// 设置解绑银行卡的按钮
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
				item1.setWidth(dp2px(80));
				item1.setTitle("解绑");
				item1.setTitleSize(16);
				item1.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(item1);
			}

		};

		mSwipeMenuListView.setMenuCreator(creator);
		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
					case 0:
						unbindBand(position);
						break;
				}
				return false;
			}
		});

	}

	// 请求返回界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.debugE("re", "" + requestCode);
		LogUtil.debugE("co", "" + resultCode);

		// Any other request or result code leaves the list unchanged.
		if (requestCode == REQUESTCODE_ADD_CARD && resultCode == SUCCESS)
			getBankList();
	}

	// 设置布局
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_mycard;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_backBtn:
				finish();
				break;
		}
	}

	private int dp2px(int dp) {
		// Density-scaled pixels truncated to int, so 80 dp at density 3.0 gives 240 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
