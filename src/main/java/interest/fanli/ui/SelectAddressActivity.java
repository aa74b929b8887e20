/*
 * Lets the user pick one of their saved addresses and returns it to the caller. initView reads the
 * caller's "index", wires the views, sets up the swipe menu, creates the empty list with its
 * adapter, then loads addresses from the server. The list mList is shared by the adapter, the
 * swipe handlers and the confirm button. A swiped row offers edit, which opens UpdateAddrActivity,
 * and delete, which calls the server and removes the row. After an edit or add screen returns
 * SUCCESS the list is fetched again, and confirm sends the selected address and the index back
 * with result SUCCESS.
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
import interest.fanli.adapter.SelectAddrAdapter;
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

public class SelectAddressActivity extends BZYBaseActivity implements View.OnClickListener {
    private SwipeMenuListView mSwipeMenuListView;
    private View addBtn;
    private View iv_backBtn;
    private TextView confirmBtn;
    private List<AddressInfo.Address> mList;
    private SelectAddrAdapter mAdapter;
    /**
     * Holds the caller's "index" extra, or -1 when it is absent. It is not used here except to be
     * returned unchanged with the chosen address.
     */
    private int index;
    private static final int REQUESTCODE_UPDATE_ADDRESS = 1;// 修改地址
    private static final int REQUESTCODE_ADD_ADDRESS = 2;// 新增地址
    /**
     * Result code that this screen sends on confirm, and that onActivityResult expects from the
     * edit and add screens before it reloads.
     */
    public static final int SUCCESS = 3;
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_select_address;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        index = getIntent().getIntExtra("index", -1);
        findView();
        setListView();
        initData();
        getAddress();
    }

    /**
     * Must run after findView, since it sets the adapter on the list view. It must also run before
     * getAddress, whose callback fills mList and notifies this adapter.
     */
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new SelectAddrAdapter(mList, this);
        mSwipeMenuListView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugE("re", requestCode + "");
        LogUtil.debugE("rc", resultCode + "");
        // Both request codes lead to the same reload; any other result, such as backing out of the
        // child screen, leaves the list as it is.
        if (requestCode == REQUESTCODE_UPDATE_ADDRESS && resultCode == SUCCESS) {
            getAddress();
        } else if (requestCode == REQUESTCODE_ADD_ADDRESS && resultCode == SUCCESS) {
            getAddress();
        }
    }

    /**
     * Fetches the member's address list with the member id as the only parameter, showing the
     * loading dialog from onBefore until a response or error arrives.
     */
    private void getAddress() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(HttpUrl.getMemberAddressList, list, new ResultCallback<AddressInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(AddressInfo response) {
                dismissLoadDialog();
                // When err_code equals Constant.code and a result is present, the list is replaced
                // rather than appended to. When the code is "10032" the login screen is opened,
                // and any other code shows err_msg.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mList.clear();
                        LogUtil.debugE("size", response.getResult().size() + "");
                        mList.addAll(response.getResult());
                        for (int i = 0; i < mList.size(); i++) {
                            // Marks the entry whose id equals the "address_id" extra as selected
                            // and clears the rest. When that extra is absent, equals(null) is
                            // false, so nothing starts selected and confirm will ask for a choice.
                            if (mList.get(i).getAddress_id().equals(getIntent().getStringExtra("address_id"))) {
                                mList.get(i).setSelect(true);
                            }else {
                                mList.get(i).setSelect(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }

    /**
     * Deletes the address at position on the server, sending the member id and then the address
     * id. The same position is removed from mList only after a success code, so the row stays if
     * the call fails.
     */
    public void delMemberAddress(final int position) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(mList.get(position).getAddress_id() + "");
        MyHttpUtil.getInstance(this).getData(HttpUrl.delMemberAddress, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {
                    // position is the one captured when the swipe item was clicked; the list is
                    // not fetched again, so the row is removed locally.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }

    private void setListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0 gets menu items. The edit item is added before the delete item,
                // which gives edit index 0 and delete index 1 in onMenuItemClick.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu2(menu);
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.title_bg)));
                // Each button is 80 dp wide, converted to pixels for the current screen by dp2px.
                item1.setWidth(dp2px(80));
                item1.setTitle(getResources().getString(R.string.Delete));
                item1.setTitleSize(16);
                item1.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(item1);
            }

            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
                item1.setWidth(dp2px(80));
                item1.setTitle(getResources().getString(R.string.edit));
                item1.setTitleSize(16);
                item1.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(item1);
            }

            private void createMenu3(SwipeMenu menu) {
            }

        };

        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Passes the address fields as separate extras and waits on
                        // REQUESTCODE_UPDATE_ADDRESS, so a SUCCESS result reloads the list.
                        if (index == 0) {// 编辑
                            Intent intent = new Intent(SelectAddressActivity.this, UpdateAddrActivity.class);
                            intent.putExtra("address_id", mList.get(position).getAddress_id());
                            intent.putExtra("consignee", mList.get(position).getConsignee());
                            intent.putExtra("address", mList.get(position).getAddress());
                            intent.putExtra("mobile", mList.get(position).getMobile());
                            intent.putExtra("district", mList.get(position).getDistrict());
                            startActivityForResult(intent, REQUESTCODE_UPDATE_ADDRESS);

                        }
                        if (index == 1) {// 删除
                            delMemberAddress(position);
                        }
                        return false;
                    }
                });
    }

    private void findView() {
        mSwipeMenuListView = (SwipeMenuListView) onfindViewById(R.id.address_lv);
        confirmBtn = (TextView) onfindViewById(R.id.confirmBtn);
        addBtn = onfindViewById(R.id.addBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        confirmBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // Scales dp by the display density and truncates to int; at density 2.0, 80 dp gives 160
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.addBtn:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADD_ADDRESS);
                break;
            case R.id.confirmBtn:
                // Scans the whole list and keeps the last selected entry; with none selected a
                // prompt is shown and the screen stays open.
                AddressInfo.Address address = null;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        address = mList.get(i);
                    }
                }
                if (address ==null){
                    showToast("请选择地址");
                    return;
                }
                Intent in = new Intent();
                // The Address object itself goes into the result intent, next to the unchanged
                // index.
                in.putExtra("address", address);
                in.putExtra("index", index);
                setResult(SUCCESS, in);
                finish();
                break;
        }
    }
}
