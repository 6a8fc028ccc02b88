/*
 * Supplies a ListView as the refreshable view of PullToRefreshBase and answers the base's two
 * questions: whether the list sits exactly at its top, so a pull-down may start, and whether its
 * last row is fully shown, so the end is reached. The class registers itself as the ListView's
 * scroll listener. When scrolling settles at the end, it shows the footer loading bar and triggers
 * the base refresh callback. It then forwards every scroll event to a listener the caller set
 * through setOnScrollListener.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView。列表停在最后一条时自动显示底部加载条并回调上拉加载;
 * 调用方若给 ListView 换上自己的 OnScrollListener, 就由它来做这件事(showFooterLoading)。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener onScrollListener;
    private OnLoadMoreListener loadMoreListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The list is built with the same attrs as this widget, so XML attributes given to this
        // widget reach the ListView too.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // Registering this object here, while the public setOnScrollListener only stores the
        // caller's listener, keeps the end-of-list check running whatever listener the caller
        // installs.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = refreshableView.getAdapter();
        // With no rows there is nothing to scroll, so pull-down is always allowed. The end check
        // below returns false for the same case, so an empty list never starts loading more.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (refreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = refreshableView.getChildAt(0);
        // Only the top of the first row matters: it must not sit above the top padding, so a list
        // scrolled by even a few pixels is not ready.
        return first == null || first.getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        int last = refreshableView.getLastVisiblePosition();
        if (last < adapter.getCount() - 1) {
            return false;
        }
        // Child views are indexed from the first visible position; with 20 rows, first visible 12
        // and last visible 19, this reads child 7.
        View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
        // The last row's bottom must lie inside the padded area, so a partly visible last row does
        // not count as the end.
        return lastChild == null || lastChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only once scrolling has stopped (idle) and no refresh is running, so one settled
        // scroll to the end triggers one load; false is what this path passes to the base refresh
        // callback.
        if (scrollState == SCROLL_STATE_IDLE && !isRefreshing() && hasLoadMoreListener() && isReadyForPullEnd()) {
            showFooterLoading();
            callRefreshListener(false);
        }
        // The caller's listener is notified after the internal check, for every scroll state.
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 加载更多的回调 */
    public interface OnLoadMoreListener {
        void onLoadMore(PullToRefreshListView listView);
    }
}
