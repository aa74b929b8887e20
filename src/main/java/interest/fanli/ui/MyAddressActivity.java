/*
 * Shows the signed-in member's shipping addresses in a swipe-menu list and keeps that list in step
 * with the server. initView looks up the views, builds the swipe menus, creates the shared list
 * and adapter, and then fetches the addresses. The list, delete and default-setting requests each
 * send the member id through MyHttpUtil, and delete and default-setting also send an address id.
 * The list and delete replies then update the same mList that the adapter shows. Swiping a row
 * offers edit and delete. Edit and the add button open other screens for a result, and a SUCCESS
 * result reloads the whole list.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;

import interest.fanli.R;
import interest.fanli.adapter.MyAddrAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.AddressInfo;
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

//我的地址界面
public class MyAddressActivity extends BZYBaseActivity implements View.OnClickListener {

	/**
	 * Passed to startActivityForResult so onActivityResult can tell an edit return from an add
	 * return, although both lead to the same reload.
	 */
	private final static int REQUESTCODE_UPDATE_ADDRESS = 1;// 修改收货地址的请求码
	private final static int REQUESTCODE_ADD_ADDRESS = 2;// 添加收获地址的请求码

	private MyAddrAdapter mAdapter;
	private SwipeMenuListView mSwipeMenuListView;
	private List<AddressInfo.Address> mList;

	private View iv_backBtn;
	private TextView editBtn;
	private View addBtn;

	/**
	 * Result code checked in onActivityResult: a returning screen must report this value, 3, for
	 * the list to reload.
	 */
	public static final int SUCCESS = 3;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		// findView must run first because setListView and initData both use mSwipeMenuListView,
		// and initData must create mList before getAddress's callback writes into it.
		findView();
		setListView();
		initData();
		getAddress();
	}

	// 初始化数据和适配器
	private void initData() {
		// Every later update mutates this list and then calls notifyDataSetChanged on mAdapter,
		// which was built from it.
		mList = new ArrayList<AddressInfo.Address>();
		mAdapter = new MyAddrAdapter(mList, this);
		mSwipeMenuListView.setAdapter(mAdapter);
	}

	// 请求返回界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.debugE("re", "" + requestCode);
		LogUtil.debugE("rc", "" + resultCode);

		// Any other pair, such as an edit screen closed with a different result, leaves the list
		// unchanged.
		if (requestCode == REQUESTCODE_UPDATE_ADDRESS && resultCode == SUCCESS)
			getAddress();
		else if (requestCode == REQUESTCODE_ADD_ADDRESS && resultCode == SUCCESS)
			getAddress();

	}

	// 得到我的地址列表
	private void getAddress() {

		List<String> list = new ArrayList<String>();
		// The member id is the only parameter for the list request, so Constant.account must
		// already hold a result here.
		list.add(Constant.account.getResult().getMid());

		MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberAddressList, list, new ResultCallback<AddressInfo>() {

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();
			}

			@Override
			public void onResponse(AddressInfo response) {
				dismissLoadDialog();

				// An err_code equal to Constant.code counts as success. "10032" opens
				// LoginActivity, and any other code shows the server's err_msg as a toast.
				if (response.getErr_code().equals(Constant.code)) {
					if (response.getResult() != null) {
						// A successful reply replaces the whole list rather than merging into it,
						// and a null result leaves the previous rows on screen.
						mList.clear();
						LogUtil.debugE("size", "" + response.getResult().size());
						mList.addAll(response.getResult());
						mAdapter.notifyDataSetChanged();
					}
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else
					showToast(response.getErr_msg());
			}
		});
	}

	// 删除我的地址
	public void delMemberAddress(final int position) {

		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		// The address id follows the member id and is turned into a string with + "" whatever its
		// type.
		list.add(mList.get(position).getAddress_id() + "");

		MyHttpUtil.getInstance(this).getData(HttpUrl.delMemberAddress, list, new ResultCallback<StringResultInfo>() {

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();
			}

			@Override
			public void onResponse(StringResultInfo response) {
				dismissLoadDialog();

				if (response.getErr_code().equals(Constant.code)) {
					// Removes the row locally by the index captured when the request started, so
					// no reload is needed after a delete.
					mList.remove(position);
					mAdapter.notifyDataSetChanged();
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				} else
					showToast(response.getErr_msg());
			}
		});
	}

	// 设置默认地址
	public void setDefaultAddress(final int position) {

		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		list.add(mList.get(position).getAddress_id() + "");

		// This request sets no onBefore, so no loading dialog appears, and on success it leaves
		// mList unchanged; only a toast confirms it.
		MyHttpUtil.getInstance(this).getData(HttpUrl.setDefaultAddress, list, new ResultCallback<StringResultInfo>() {

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(StringResultInfo response) {
				if (response.getErr_code().equals(Constant.code))
					showToast("默认地址设置成功");
				else if (response.getErr_code().equals("10032")) {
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
				// Only view type 0 gets menu items, so any other type is left with an empty menu.
				switch (menu.getViewType()) {
					case 0:
						// The order of adding sets the index reported to onMenuItemClick: edit is
						// added first as index 0, and delete second as index 1.
						createMenu2(menu);
						createMenu1(menu);
						break;
				}
			}

			private void createMenu3(SwipeMenu menu) {
			}

			// 设置删除地址的按钮
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
				// Width of 80 dp converted to pixels, for example 160 px on a density-2.0 screen.
				item1.setWidth(dp2px(80));
				item1.setTitle(getResources().getString(R.string.Delete));
				item1.setTitleSize(16);
				item1.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(item1);
			}

			// 设置编辑地址的按钮
			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
				item1.setWidth(dp2px(80));
				item1.setTitle(getResources().getString(R.string.edit));
				item1.setTitleSize(16);
				item1.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(item1);
			}
		};

		mSwipeMenuListView.setMenuCreator(creator);

		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// index follows the order the items were added in create: 0 is edit and 1 is
				// delete.
				switch (index) {
					case 0:
						Intent intent = new Intent(MyAddressActivity.this, UpdateAddrActivity.class);
						// The swiped row's current fields go out as extras, and the list reloads
						// only if the edit screen returns SUCCESS.
						intent.putExtra("address_id", mList.get(position).getAddress_id());
						intent.putExtra("consignee", mList.get(position).getConsignee());
						intent.putExtra("address", mList.get(position).getAddress());
						intent.putExtra("mobile", mList.get(position).getMobile());
						intent.putExtra("district", mList.get(position).getDistrict());
						startActivityForResult(intent, REQUESTCODE_UPDATE_ADDRESS);
						break;

					case 1:
						delMemberAddress(position);
						break;
				}
				return false;
			}
		});
	}

	// 找到控件
	private void findView() {

		mSwipeMenuListView = (SwipeMenuListView) onfindViewById(R.id.address_lv);
		editBtn = (TextView) onfindViewById(R.id.editBtn);
		addBtn = onfindViewById(R.id.addBtn);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);

		editBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		iv_backBtn.setOnClickListener(this);
	}

	// 设置布局
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_myaddress;
	}

	@Override
	public int getParentId() {
		return 0;
	}

	private int dp2px(int dp) {
		// applyDimension scales by display density and the cast truncates toward zero, so 80 dp at
		// density 1.5 gives exactly 120.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen. Add opens AddAddressActivity for a result, so a SUCCESS return
		// reloads the list.
		switch (v.getId()) {
			case R.id.iv_backBtn:
				finish();
				break;

			case R.id.addBtn:
				Intent intent = new Intent(this, AddAddressActivity.class);
				startActivityForResult(intent, REQUESTCODE_ADD_ADDRESS);
				break;
		}

	}

}
