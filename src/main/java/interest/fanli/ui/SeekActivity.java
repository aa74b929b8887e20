/*
 * Search entry screen. Text submitted through the keyboard's search action, or a tapped hot
 * keyword, is passed as the "keyword" extra to SeekResultActivity, and this screen then finishes.
 * The hot-keyword grid is backed by keywordList, which getKeywordList refills from the server in
 * place before notifying the adapter.
 */
package interest.fanli.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.adapter.HotSeekAdapter;
import interest.fanli.constant.Constant;
import interest.fanli.model.Keyword;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SeekActivity extends BZYBaseActivity implements HttpUrl{

	/**
	 * Given to the grid adapter at construction. getKeywordList refills this same object instead
	 * of assigning a new list, and the item-click handler indexes into it.
	 */
	private List<Keyword.KeywordInfo> keywordList = new ArrayList<>();
	
	private GridView hotSeek_gv;
	private HotSeekAdapter hotSeekAdapter;
	private EditText seek_et;
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_seek;
	}

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		
		onfindViewById(R.id.cancal_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		seek_et = (EditText) onfindViewById(R.id.seek_et);
		hotSeek_gv = (GridView) onfindViewById(R.id.hotSeek_gv);
		hotSeekAdapter = new HotSeekAdapter(keywordList, this);
		hotSeek_gv.setAdapter(hotSeekAdapter);
		
		
		// Returns true only for the search action, consuming it even when the text is empty and a
		// prompt is shown. Other actions return false and get default handling.
		seek_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				Log.i("info", actionId+"====actionId");
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = seek_et.getText().toString();
					Log.i("info", "keyword="+keyword);
					if (!TextUtils.isEmpty(keyword)) {
						Intent intent = new Intent(SeekActivity.this, SeekResultActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
						finish();
					} else {
						showToast("请输入搜索关键字");
					}
					return true;
				}
				return false;
			}
		});
		hotSeek_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 以所选热门关键字打开搜索结果
				Intent intent = new Intent(SeekActivity.this, SeekResultActivity.class);
				// The clicked position is used directly as an index into keywordList.
				intent.putExtra("keyword", keywordList.get(position).getCat_name());
				startActivity(intent);
				finish();
			}
		});
		
		getKeywordList();
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		// Hides the keyboard only when the input method is active, using the window token of the
		// decor view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View v = getWindow().peekDecorView();
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}
	
	/**
	 * 默认的搜索关键字显示
	 */
	private void getKeywordList(){
		
		// getHotKeywords takes no parameters.
		MyHttpUtil.getInstance(this).getData(getHotKeywords, null, new ResultCallback<Keyword>() {

			// A network error leaves the grid as it is and shows no message.
			@Override
			public void onError(Call call, Exception e) {
				
			}

			@Override
			public void onResponse(Keyword response) {
				
				if (response.getErr_code().equals(Constant.code)) {
					List<Keyword.KeywordInfo> keywordInfos = response.getResult();
					// A null result is treated as an empty list, so a successful response with no
					// keywords clears the grid.
					if(keywordInfos == null){
						keywordInfos = new ArrayList<Keyword.KeywordInfo>();
					}
					keywordList.clear();
					keywordList.addAll(keywordInfos);
					hotSeekAdapter.notifyDataSetChanged();
					
				}else{
					showToast(response.getErr_msg());
				}
			}
		});
	}

	@Override
	public int getParentId() {
		return 0;
	}

}
