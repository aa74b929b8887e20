/*
 * Extends a list so that it appends a footer and asks a listener for more rows when the last row
 * is on screen, using a three-value status. The status starts as nodata, so nothing loads until
 * the owner calls doneMore or an activateMoreRefresh method to set normal. A scroll to the bottom
 * then runs doMore, which sets refreshing and calls onLoadMore. After each load the owner must
 * call one of the status methods, or no further load starts. noMoreData and
 * activateClickMoreRefresh set nodata to stop scroll loading, and the latter lets a footer tap
 * start a load. Scroll events are also passed on to an optional MyOnScroll.
 */
package interest.fanli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.NetworkUtil;

import interest.fanli.R;
import interest.fanli.app.FanLiBaseApplication;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListViewListener onLoadMoreListViewListener;
    /**
     * Starts at nodata so that scrolling triggers nothing before the owner sets normal.
     */
    RefreshStatus refreshStatus = LoadMoreListView.RefreshStatus.nodata;
    ProgressBar footerProgressBar;
    TextView footerTextView;
    LinearLayout footerLayout;
    public MyOnScroll mMyOnScroll;
    boolean whetherToClick = false;//是否可以点击刷新
    Context mContext;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initThis(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initThis(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        mContext = context;
        initThis(context);
    }

    private void initThis(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        footerLayout = (LinearLayout) inflater.inflate(R.layout.x_list_view_footer, null);
        footerProgressBar = (ProgressBar) footerLayout
                .findViewById(R.id.x_list_view_footer_progress_bar);
        footerTextView = (TextView) footerLayout
                .findViewById(R.id.x_list_view_footer_text);

        // The footer is added as not selectable and hidden; doneMore and the activate methods show
        // it, while the noMoreData methods leave its visibility as it was.
        addFooterView(footerLayout, null, false);
        footerLayout.setVisibility(View.GONE);
        setOnScrollListener(this);
        footerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps count only after activateClickMoreRefresh. The flag is cleared before
                // doMore, so a second tap during that load does nothing, and doMore's status
                // keeps a scroll from loading again meanwhile.
                if (whetherToClick) {
                    if (onLoadMoreListViewListener != null) {
                        activateMoreRefresh();
                        whetherToClick = false;
                        doMore();
                    }
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        LogUtil.debugE("(t + oldl)",firstVisibleItem + visibleItemCount +"=" + totalItemCount);
        LogUtil.debugE("Status",refreshStatus + "");
        if (mMyOnScroll != null) {
            mMyOnScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // totalItemCount includes the footer row, so the sum matches only when the footer is on
        // screen, e.g. first 12 plus 8 visible equals 20. onScroll fires repeatedly while at the
        // bottom; the refreshing status keeps onLoadMore from being called again until the owner
        // resets the status.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && refreshStatus != RefreshStatus.nodata
                && refreshStatus != RefreshStatus.refreshing) {
            if (refreshStatus == RefreshStatus.normal) {
                doMore();
            }
        }

    }

    public void setMyOnScroll(MyOnScroll mMyOnScroll) {
        this.mMyOnScroll = mMyOnScroll;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public interface MyOnScroll {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }


    public void setOnLoadMoreListViewListener(
            OnLoadMoreListViewListener onLoadMoreListViewListener) {
        this.onLoadMoreListViewListener = onLoadMoreListViewListener;
    }

    /**
     * Does nothing when no listener is set, leaving the status unchanged.
     */
    private void doMore() {
        if (onLoadMoreListViewListener != null) {
            // With no network the status stays normal and onLoadMore is not called, so a scroll
            // to the bottom once the network is back loads.
            if(!NetworkUtil.isNetworkAvailable(FanLiBaseApplication.getInstance())){
                refreshStatus = RefreshStatus.normal;
                footerTextView.setText(FanLiBaseApplication.getInstance().getResources().getString(R.string.net_err));
            }else{
                refreshStatus = RefreshStatus.refreshing;
                footerTextView.setText("正在加载更多...");
                onLoadMoreListViewListener.onLoadMore();
            }
        }
    }

    /**
     * Sets the status back to normal and shows the footer, leaving its text and progress bar
     * unchanged.
     */
    public void doneMore() {
        refreshStatus = RefreshStatus.normal;
        footerLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Sets normal so the next scroll to the bottom loads, and shows the footer with a spinner and
     * a fixed loading text.
     */
    public void activateMoreRefresh() {
        refreshStatus = RefreshStatus.normal;
        footerLayout.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.VISIBLE);
        footerTextView.setText("数据加载中...");
    }

    /**
     * Same as the version without arguments, but with the caller's text.
     */
    public void activateMoreRefresh(String msg) {
        refreshStatus = RefreshStatus.normal;
        footerLayout.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.VISIBLE);
        footerTextView.setText(msg);
    }

    /**
     * Stops scroll loading and hides the spinner; the footer click handler then needs
     * whetherToClick, set here, to start a load.
     */
    public void activateClickMoreRefresh(String msg) {
        whetherToClick = true;
        refreshStatus = RefreshStatus.nodata;
        footerLayout.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(msg);
    }

    /**
     * Stops scroll loading and empties the footer text.
     */
    public void noMoreDataEmty() {
        refreshStatus = RefreshStatus.nodata;
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText("");
    }

    /**
     * Stops scroll loading and shows the no-data string resource.
     */
    public void noMoreData() {
        refreshStatus = RefreshStatus.nodata;
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(mContext.getResources().getString(R.string.x_list_view_footer_text_no_data_default_text));
    }

    public interface OnLoadMoreListViewListener {
        public void onLoadMore();
    }

    /**
     * normal lets a scroll to the bottom load, refreshing marks a load in progress, and nodata
     * blocks scroll loading.
     */
    enum RefreshStatus {
        normal, nodata, refreshing;

    }

}
