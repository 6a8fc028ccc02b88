/*
 * Fragment form of the swipe-menu list base class. The first onCreateView inflates the layout,
 * adds a footer and scroll listener, then runs initAdapter, initData and loadData(true). Later
 * calls return the cached view without loading again. Scrolling to the bottom and letting the list
 * settle calls loadMore, which increments page. Subclasses report through showStatus and the
 * footer helpers. HideSwipeNotifyRunnable hides the banner after 2000 ms, and onDestroy cancels
 * requests under tag.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.app.utils.util.ToastUtil;

import java.util.List;

/**
 * ListView界面基类,含上拉加载，没有下拉刷新
 *
 */
public abstract class BaseSwipeMenuListFragment<T> extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public SwipeMenuListView listView;
    /**
     * Container from the layout, exposed to subclasses.
     */
    protected FrameLayout placeholderView;
    protected LoadView2 loadView;
    protected View rootView;
    /**
     * Banner set by showStatus and hidden by HideSwipeNotifyRunnable.
     */
    protected TextView notifyView;
    public DataAdapter<T> adapter;
    public List<T> items;
    /**
     * Tag that onDestroy passes to RequestSigner.cancelRequests.
     */
    protected String tag = "BaseSwipeMenuListFragment";
    protected int page = 1;
    protected String loadMoreText = "点击或上拉加载更多";
    /**
     * Footer row whose text and progress bar the footer helpers update.
     */
    private View footerView;
    /**
     * Set or cleared by onScroll; consumed by onScrollStateChanged.
     */
    boolean atBottom = false;
    public final int STATE_REFRESH = 0; // 下拉刷新
    public final int STATE_LOAD_MORE = 1; // 加载更多
    public final int STATE_NO_DATA = 2; // 没有数据
    public final int STATE_NO_MORE = 3; // 没有更多数据
    public final int STATE_ERROR = 4;
    /**
     * showStatus has no case for codes 5 to 7, so for them it only shows the banner.
     */
    public final int STATE_EMPTY_ERROR = 5;
    public final int STATE_RETRY = 6;
    public final int STATE_DONE = 7;

    /**
     * Stored in onAttach. The footer is inflated from it, which relies on onAttach running before
     * onCreateView.
     */
    public Activity activity;
    protected boolean hasMore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // All setup, including the first load, runs only while rootView is null. A recreated view
        // keeps its data and page.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_swipemenulist, null);
            listView = (SwipeMenuListView) rootView.findViewById(R.id.swipeMenuListView);
            placeholderView = (FrameLayout) rootView.findViewById(R.id.placeholdView);
            loadView = (LoadView2) rootView.findViewById(R.id.ld_loadview);
            notifyView = (TextView) rootView.findViewById(R.id.tv_notify);
            loadView.setOnErrorClickListener(this);
            loadView.setOnErrorClickListener(this);
            footerView = LayoutInflater.from(activity).inflate(R.layout.layout_swipemenu_footer, null);
            listView.addFooterView(footerView);
            listView.setEmptyView(loadView);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
            // Order: adapter first, then initData, then the first page load.
            initAdapter();
            initData();
            loadData(true);
        }
        return rootView;
    }

    protected void initData() {
    }


    // 当View被移除时调用
    @Override
    public void onDestroyView() {
        // Detaches rootView so the same view can be returned from the next onCreateView.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onDestroy() {
        // Cancels requests issued under tag.
        RequestSigner.cancelRequests(tag);
        super.onDestroy();
    }

    /**
     * Works like the activity's showStatus. In addition, STATE_REFRESH with existing items also
     * shows notify as a toast, and any non-empty notify is shown in the banner for 2000 ms.
     */
    public void showStatus(int state, String notify) {
        switch (state) {
            case STATE_LOAD_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showError(notify);
                } else {
                    if (footerView != null) {
                        updateFooter(false,notify);
                    }
                }
                break;
            case STATE_NO_DATA:
                if (items == null || items.size() == 0)
                    loadView.showNoData(notify);
                updateFooter(true, notify);
                break;
            case STATE_NO_MORE:
                if (items == null || items.size() == 0)
                    loadView.showEmpty();
                else
                    updateFooter(false, notify);
                break;
            case STATE_REFRESH:
                if (items == null || items.size() == 0) {
                    loadView.showError(notify);
                } else {
                    ToastUtil.show(notify);
                    updateFooter(false, notify);
                }
                break;
            default:
                break;
        }
        if (notify != null && !"".equals(notify)) {
            notifyView.setVisibility(View.VISIBLE);
            notifyView.setText(notify);
            new Handler().postDelayed(new HideSwipeNotifyRunnable(this), 2000);
        }

    }


    /**
     * Same rules as the activity's updateFooter: with fewer than 10 items and an empty notify, the
     * footer shows loadMoreText; with a non-empty notify it shows notify. Passing true shows the
     * progress bar only in the notify branch.
     */
    protected void updateFooter(boolean isProgressDismiss, String notify) {
        if (items != null && items.size() < 10 && listView != null && TextUtils.isEmpty(notify)) {//当前页数据未装满，隐藏上拉加载
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(loadMoreText);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                if (!isProgressDismiss) {
                    progress.setVisibility(View.GONE);
                }
            }
        } else if (!TextUtils.isEmpty(notify)) { //网络或者其他错误提示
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

    /**
     * Ignored until onCreateView has set listView and loadView. After that it reloads from page 1.
     */
    public void refresh() {
        if ( listView != null&&loadView!=null) {
            page = 1;
            loadData(true);
        }
    }

    /**
     * Always hides the progress bar, and both branches set loadMoreText. notify only decides
     * whether the second branch runs, for null items or 10 or more rows.
     */
    protected void updateEmptyFooter(String notify) {
        if (items != null && items.size() < 10 && listView != null) {//当前页数据未装满，隐藏上拉加载
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(loadMoreText);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(notify)) { //网络或者其他错误提示
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(loadMoreText);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                progress.setVisibility(View.GONE);

            }
        }

    }


    /**
     * Same logic as updateFooter with the arguments swapped: isVisible true shows the progress bar
     * only when notify is non-empty.
     */
    protected void updateFooterLoading(String notify,boolean isVisible) {
        if (items != null && items.size() < 10 && listView != null && TextUtils.isEmpty(notify)) {//当前页数据未装满，隐藏上拉加载
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(loadMoreText);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                if (!isVisible) {
                    progress.setVisibility(View.GONE);
                }
            }
        } else if (!TextUtils.isEmpty(notify)) { //网络或者其他错误提示
            TextView textView = (TextView) footerView.findViewById(R.id.loading_text);
            if (textView != null) {
                textView.setText(notify);
            }
            View progress = footerView.findViewById(R.id.loading_progress);
            if (progress != null) {
                if (!isVisible) {
                    progress.setVisibility(View.GONE);

                } else if (progress != null && isVisible) {//显示进度条
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Only changes visibility; the footer stays attached to the list.
     */
    protected void setFooterVisible(boolean visible) {
        if (visible) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only error_page is handled, and it restarts from page 1.
        switch (v.getId()) {
            case R.id.error_page:
                page = 1;
                loadData(true);
                break;
        }

    }

    /**
     * 上拉加载
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires only when the list settles after onScroll has flagged the bottom. The flag is
        // cleared first, so one stop triggers one load.
        if (!atBottom)
            return;
        if (SCROLL_STATE_IDLE == scrollState) {
            atBottom = false;
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom means the visible range ends at the last row, footer included. An empty list
        // (total 0) never counts.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0))
            atBottom = true;
        else
            atBottom = false;
    }

    /**
     * Increments page first, so loadData(false) reads the next page number.
     */
    protected void loadMore() {
        page++;
        loadData(false);
    }

    protected void scrollToTop() {
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Visible only while the list is empty, because loadView is the empty view.
     */
    protected void showMessage(String message) {
        if (loadView != null)
            loadView.showError(message);
    }

    /**
     * 加载数据
     *
     * @param isClear 时候时刷新数据
     */
    protected abstract void loadData(boolean isClear);


    /**
     * Called once during the first onCreateView, before initData.
     */
    protected abstract void initAdapter();


    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id);


}
