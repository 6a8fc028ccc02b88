/*
 * Activity base for a swipe-menu list that pages by scrolling to the bottom or by tapping a footer
 * row. onCreate turns off swipeEnabled, adds the layout, wires the views, runs initData and then
 * loadData(true). onScroll flags when the last row is visible. When scrolling then goes idle,
 * loadMore increments page and calls loadData(false). Subclasses report results through
 * showStatus: while items is empty the message goes to loadView, otherwise to the footer through
 * updateFooter.
 */
package com.app.micaihu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.LoadView2;
import com.app.utils.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * ListView界面基类,含上拉加载，没有下拉刷新
 *
 */
public abstract class BaseSwipeMenuListActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * The footer and scroll listener drive paging. loadData is the load hook: true
     * loads page 1, and false loads the next page.
     */
    public SwipeMenuListView listView;
    /**
     * Empty view of the list, so its pages show only when the adapter has no rows.
     */
    protected LoadView2 loadView;
    protected TextView notifyView;
    public DataAdapter<T> adapter;
    public List<T> items;
    public int page = 1;
    /**
     * Footer row added to the list. Clicks on it go to onClick, and updateFooter rewrites its text
     * and progress bar.
     */
    private View footerView;
    /**
     * Footer text updateFooter uses when there is no notify message. Subclasses can replace it
     * before updateFooter runs.
     */
    protected String loadMoreText = "点击或上拉加载更多";
    /**
     * Set or cleared by every onScroll callback. onScrollStateChanged consumes it and clears it.
     */
    boolean atBottom = false;

    /**
     * Codes passed to showStatus; showErrorState reacts only to STATE_ERROR.
     */
    public final int STATE_REFRESH = 0; // 下拉刷新
    public final int STATE_LOAD_MORE = 1; // 加载更多
    public final int STATE_NO_DATA = 2; // 没有数据
    public final int STATE_NO_MORE = 3; // 没有更多数据
    public final int STATE_ERROR = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate, so the value is already false while the base class's onCreate
    	// runs.
    	swipeEnabled = false;
        super.onCreate(savedInstanceState);
        // initViews looks up ids in this layout, so it has to run after this call.
        addContentLayout(R.layout.activity_base_swipemenulist);

        initViews();
        initData();

        // The first load needs no page reset because page starts at 1.
        loadData(true);
        
    }

    private void initViews(){
        listView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        notifyView = (TextView) findViewById(R.id.tv_notify);
        loadView.setOnErrorClickListener(this);
        // The footer is added before initAdapter runs, so it is already in place for anything
        // initAdapter sets up.
        footerView = getLayoutInflater().inflate(R.layout.layout_swipemenu_footer, null);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView);
        listView.setEmptyView(loadView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        initAdapter();
    }

    /**
     * Hook that runs after the views and adapter are set up and before the first loadData.
     */
    protected void initData(){

    }

    // 加载数据，refresh 为 true 时从第一页重新加载
    protected abstract void loadData(boolean refresh);

    /**
     * Only STATE_ERROR is handled, and the icon page shows only when items is empty.
     */
    public void showErrorState(int state, int iconRes, String... notify) {

        switch (state) {
            case STATE_ERROR:
                if (items == null || items.size() == 0) {
                    loadView.showErrorWithIcon(iconRes, notify);
                }
                break;
            default:
                break;
        }
    }

    /**
     * While items is empty, loadView shows the page for the state; otherwise the footer carries
     * notify. STATE_NO_DATA calls updateFooter(true, notify) even when items is empty.
     */
    public void showStatus(int state, String notify) {
        switch (state) {
            case STATE_LOAD_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showError(notify);
                } else {
                    if (footerView != null) {
                        updateFooter(false, notify);
                    }
                }
                break;
            case STATE_NO_DATA:
                if (items == null || items.size() == 0)
                    loadView.showNoData(notify);
                updateFooter(true, notify);
                break;
            case STATE_NO_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showEmpty();
                } else {
                    updateFooter(false, notify);
                }
                break;
            case STATE_REFRESH:
                if (items == null || items.size() == 0) {
                    loadView.showError(notify);
                } else {
                    updateFooter(false, notify);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two branches. If items has fewer than 10 rows and notify is empty, the footer shows
     * loadMoreText. If notify is non-empty, it shows notify. Passing false hides the progress bar
     * in both branches; passing true shows it only in the notify branch. For example, 25 items
     * with an empty notify match neither branch, and the footer stays unchanged.
     */
    public void updateFooter(boolean isProgressDismiss, String notify) {
        if (items != null && items.size() < 10 && listView != null && TextUtils.isEmpty(notify)) {//当前页数据未装满，隐藏上拉加载
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(loadMoreText);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                if (!isProgressDismiss){
                    progress.setVisibility(View.GONE);
                }
            }
        }else if (!TextUtils.isEmpty(notify)){ //网络或者其他错误提示
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(notify);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                if (!isProgressDismiss) {
                    progress.setVisibility(View.GONE);

                } else if (progress != null && isProgressDismiss) {//显示进度条
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // error_page restarts from page 1; the footerview id loads the next page.
        switch (v.getId()) {
            case R.id.error_page:
                page = 1;
                loadData(true);
                break;
            case R.id.footerview:
                loadMore();
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This acts only after onScroll has flagged the bottom. Clearing the flag before loadMore
        // means the next idle event loads again only once onScroll detects the bottom again.
        if (!atBottom)
            return;
        if (SCROLL_STATE_IDLE == scrollState) {
            atBottom = false;
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The bottom is reached when the visible range ends at the last row, footer included; for
        // example, 20 + 6 == 26. The totalItemCount > 0 check keeps a list with no rows from
        // counting as at the bottom.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0))
            atBottom = true;
        else
            atBottom = false;
    }

    /**
     * page is incremented before loadData(false), so the subclass requests the new page number.
     */
    protected void loadMore() {
        page++;
        loadData(false);
    }

    protected void scrollToTop(){
        if (listView !=null)
            listView.setSelection(0);
    }

    /**
     * Called once from initViews, after the footer and listeners are attached.
     */
    protected abstract void initAdapter();

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id);

    /**
     * The message is visible only while the list is empty, because loadView is the empty view.
     */
    protected void showMessage(String message){
        if (loadView!=null)
            loadView.showError(message);
    }
}
