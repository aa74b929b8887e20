/*
 * Shows the member's collected goods in a plain list, fetched from the server when the screen is
 * built. Tapping a row opens GoodDetailsActivity with that good's rid and goods id.
 * delCollectGoods is public and takes a row position. On success it removes that entry on the
 * server and then from the shared mList that the adapter displays.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.CollectAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.Good;
import interest.fanli.model.GoodInfo;
import interest.fanli.model.StringResultInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

// 我的收藏界面
public class MyCollectActivity extends BZYBaseActivity implements View.OnClickListener {

	private ListView mListView;
	private CollectAdapter mAdapter;
	private List<GoodInfo> mList;
	private View iv_backBtn;

	@Override
	public void initView() {
		// findView must come before initData, which sets the adapter on mListView, and mList must
		// exist before the fetch callback fills it.
		setVisibleTitleLayout(true);
		findView();
		initData();
		getMemberCollectGoodsList();
	}

	// 初始化数据和适配器
	private void initData() {

		mList = new ArrayList<GoodInfo>();
		mAdapter = new CollectAdapter(mList, this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(MyCollectActivity.this, GoodDetailsActivity.class);
				// Both ids are read from the tapped row, and the details screen receives them as
				// "rid" and "gid".
				intent.putExtra("rid", mList.get(position).getRid());
				intent.putExtra("gid", mList.get(position).getGoods_id());
				startActivity(intent);

			}
		});

	}

	// 得到用户收藏的商品列表
	private void getMemberCollectGoodsList() {
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		MyHttpUtil.getInstance(MyCollectActivity.this).getData(HttpUrl.getMemberCollectGoodsList, list, new ResultCallback<Good>() {

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();
			}

			@Override
			public void onResponse(Good response) {
				dismissLoadDialog();

				// Success replaces the whole list, and a null result keeps the old rows. "10032"
				// opens LoginActivity, and other codes show nothing here, unlike in the delete
				// call.
				if (response.getErr_code().equals(Constant.code)) {
					if (response.getResult() != null) {
						mList.clear();
						mList.addAll(response.getResult());
						mAdapter.notifyDataSetChanged();
					}
				} else if (response.getErr_code().equals("10032")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	// 删除收藏的商品
	public void delCollectGoods(final int position) {

		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		// Entries are deleted by their id field, not by goods_id, turned into a string after the
		// member id.
		list.add(mList.get(position).getId() + "");

		MyHttpUtil.getInstance(this).getData(HttpUrl.delMemberCollectGoods, list, new ResultCallback<StringResultInfo>() {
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
					// The position is the one passed in when the request started, and on success
					// the row is dropped locally without a reload.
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

	private void findView() {
		mListView = (ListView) onfindViewById(R.id.listView);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		iv_backBtn.setOnClickListener(this);
	}

	// 设置布局
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_mycollect;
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

}
