/*
 * Shows a list of star records fetched from the server and lets the user re-filter it through a
 * drop-down popup. initView wires the views, binds the adapter to the shared list and starts the
 * first load. getData sends the current findType, and its callback replaces the list contents and
 * refreshes the adapter. A popup choice overwrites findType before reloading, so each request
 * carries the last selection.
 */
package interest.fanli.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.StarRecordAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.Record;
import interest.fanli.popupwindows.SelectPopupWindow;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StarActivity extends BZYBaseActivity implements HttpUrl {

    private ImageView right_iv;
    private ListView star_lv;
    private StarRecordAdapter adapter;
    /**
     * Backing list handed to the adapter; getData clears and refills this same object rather than
     * replacing it, so the adapter keeps working on current data.
     */
    private List<Record.RecordInfo> list = new ArrayList<>();
    /**
     * Filter sent as the only request parameter; 2 is used until the user picks another type in
     * the popup.
     */
    private int findType = 2 ;


    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        star_lv = (ListView)onfindViewById(R.id.star_lv);
        adapter = new StarRecordAdapter(list, this);
        star_lv.setAdapter(adapter);
        right_iv = (ImageView) onfindViewById(R.id.right_iv);
        onfindViewById(R.id.right_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns down while the popup is open and back up in the dismiss
                // listener, so the icon follows the popup state.
                right_iv.setImageResource(R.mipmap.arrows_down);
                final SelectPopupWindow popupWindow = new SelectPopupWindow(StarActivity.this);
                popupWindow.showAsDropDown(onfindViewById(R.id.right_ll), -20, 15);
                popupWindow.setChooseTypeInterface(new SelectPopupWindow.ChooseTypeInterface() {
                    @Override
                    public void choose(int type) {
                        // Stored before calling getData because getData reads the field, not the
                        // popup's argument.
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

    private void getData(){
        List<String> params = new ArrayList<>();
        // Sent as its decimal string, so type 2 becomes "2".
        params.add(""+findType);
        MyHttpUtil.getInstance(this).getData(getStarPrice, params, new ResultCallback<Record>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Record response) {
                // On the success code a null result is treated as empty, so the list is cleared
                // rather than left with old rows; code "10032" opens the login screen, and any
                // other code shows the server's message.
                if (response.getErr_code().equals(Constant.code)) {
                    List<Record.RecordInfo> recordList = response.getResult();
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
        return R.layout.activity_star_record;
    }
}
