/*
 * Lists the shop's consumption records, fetched from getShopConsumeDetail with a period type. The
 * first load uses type 5. Tapping the right-hand header opens a SelectPopupWindow, and a choice
 * there stores the new type and reloads. Results are copied into the list the adapter already
 * holds, followed by a notify. Error code "10032" opens LoginActivity, and other failures show
 * err_msg as a toast.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.ConsumptionRecordAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.Record;
import interest.fanli.popupwindows.SelectPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 消费记录: shop consumption records, filtered by the period picked from the drop-down
 * (same shape as StarActivity).
 */
public class ConsumptionRecordActivity extends BZYBaseActivity implements HttpUrl {

    /**
     * Shows arrows_up while the popup is closed and arrows_down while it is open.
     */
    private ImageView right_iv;
    private ConsumptionRecordAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled.
     */
    private List<Record.RecordInfo> list = new ArrayList<>();
    /**
     * "5" (all) on the first load; each choice from the popup replaces it.
     */
    private int findType = 5;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("消费记录");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is built on the shared list, so later loads only have to change that list's
        // contents.
        ListView record_lv = (ListView) onfindViewById(R.id.record_lv);
        adapter = new ConsumptionRecordAdapter(list, this);
        record_lv.setAdapter(adapter);
        right_iv = (ImageView) onfindViewById(R.id.right_iv);
        right_iv.setImageResource(R.mipmap.arrows_up);
        // Each tap builds a new popup, dropped 20 px to the left of and 15 px below right_ll. Its
        // dismiss listener restores the up arrow.
        onfindViewById(R.id.right_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_iv.setImageResource(R.mipmap.arrows_down);
                SelectPopupWindow popupWindow = new SelectPopupWindow(ConsumptionRecordActivity.this);
                popupWindow.showAsDropDown(onfindViewById(R.id.right_ll), -20, 15);
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        // The chosen type is kept in the field, so it also applies to any later
                        // call to getData.
                        findType = type;
                        getData();
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        right_iv.setImageResource(R.mipmap.arrows_up);
                    }
                });
            }
        });
        getData();
    }

    private void getData() {
        List<String> params = new ArrayList<>();
        // The server takes the type as a string, so 5 is sent as "5".
        params.add("" + findType);
        MyHttpUtil.getInstance(this).getData(getShopConsumeDetail, params, new ResultCallback<Record>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Record response) {
                if (response.getErr_code().equals(Constant.code)) {
                    List<Record.RecordInfo> recordList = response.getResult();
                    // A missing result is treated as an empty list, so records from an earlier
                    // filter are still cleared.
                    if (recordList == null) {
                        recordList = new ArrayList<>();
                    }
                    list.clear();
                    list.addAll(recordList);
                    adapter.notifyDataSetChanged();
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_consumption_record;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
