/*
 * Pull-to-refresh list fragment that defers its first load until its view exists and it is visible
 * to the user, as in a ViewPager. Both setUserVisibleHint and onCreateView call lazyLoad, so
 * whichever happens second starts the load. lazyLoad loads only while items is empty, so returning
 * to a page that has data does not reload it. Paging and status reporting work like
 * BaseListFragment2. HideLazyNotifyRunnable hides the banner 2000 ms after it is shown.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.utils.PullRefreshUtils;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class LazyBaseListFragment<T> extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView listView;
    protected LoadView2 loadView;
    protected View rootView;
    /**
     * Banner set by showStatus and hidden by HideLazyNotifyRunnable.
     */
    protected TextView notifyView;
    public DataAdapter<T> adapter;
    public List<T> items;
    /**
     * Tag for getData and postData requests, cancelled in onDestroy.
     */
    protected String tag = "LazyBaseListFragment";
    /**
     * One-based page number: reset to 1 by pull-down and incremented by pull-up.
     */
    protected int page = 1;
    public static final int STATE_REFRESH = 0; // 下拉刷新
    public static final int STATE_LOAD_MORE = 1; // 上拉加载更多
    public static final int STATE_NO_DATA = 2; // 没有数据
    public static final int STATE_NO_MORE = 3; // 没有更多数据
    public static final int STATE_ERROR = 4;
    public static final String ARG_PARAM1 = "parameter1";
    public static final String ARG_PARAM2 = "parameter2";

    protected Activity activity;
    protected boolean hasLoaded;
    protected int loadCount;
    /**
     * Mirrors the latest visibility hint. setVisibleToUser can also set it.
     */
    protected boolean isVisibleToUser;
    /**
     * Becomes true after the first view setup. Until then lazyLoad does nothing.
     */
    protected boolean isViewCreated;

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
     * 实现viewPager等控件的lazy load
     *
     * @param isVisibleToUser true - 用户能看见当前Fragment；false - 用户看不见当前Fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored hint is read after the super call, so the field matches the hint the fragment
        // now holds.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }


    /**
     * Subclasses that override this must still call lazyLoad, or the lazy first load never runs
     * from visibility changes.
     */
    protected void onVisible() {
        lazyLoad();
    }

    // 界面已创建且对用户可见、尚无数据时才加载
    protected void lazyLoad() {
        // Example: a ViewPager sets the hint to true before the view exists, so this returns.
        // onCreateView later sets isViewCreated and calls lazyLoad again, which loads.
        if (!isViewCreated || !isVisibleToUser)
            return;
        // Skipped when items has data. page is not reset here.
        if (items==null||items.size()<=0)
        loadData(true);
    }

    /**
     * Hook for when the fragment is hidden; empty by default.
     */
    protected void onInvisible() {
    }

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are wired once. Unlike BaseListFragment2, there is no initAdapter call here.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_public_list, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.prlv_listview);
            loadView = (LoadView2) rootView.findViewById(R.id.ld_loadview);
            notifyView = (TextView) rootView.findViewById(R.id.tv_notify);
            loadView.setOnErrorClickListener(this);
            PullRefreshUtils.setupPullRefresh(listView);
            listView.setEmptyView(loadView);
            listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
            initData();
            // Set after initData and before lazyLoad, so the lazyLoad call below can pass its view
            // check.
            isViewCreated = true;
            lazyLoad();
        }
        return rootView;
    }


    // 当View被移除时调用
    @Override
    public void onDestroyView() {
        // Detaches the retained rootView so the next onCreateView can return it.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onDestroy() {
        // Cancels requests sent under tag.
        RequestSigner.cancelRequests(tag);
        super.onDestroy();
    }

    /**
     * Only STATE_ERROR is handled: the icon page shows when there are no items, and a running
     * refresh is ended.
     */
    public void showErrorState(int state, int iconRes, String... notify) {
        switch (state) {
            case STATE_ERROR:
                if (items == null || items.size() == 0) {
                    loadView.showErrorWithIcon(iconRes, notify);
                }
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * loadView changes only when items is empty. STATE_NO_DATA only updates loadView and leaves
     * the refresh indicator as it is; STATE_NO_MORE ends it immediately.
     */
    public void showStatus(int state, CharSequence notify) {
            switch (state) {
                case STATE_LOAD_MORE:
                    if (items == null || items.size() == 0) {
                        loadView.showError(notify);
                    }
                    if (listView != null)
                        listView.onRefreshComplete();
                    break;
                case STATE_NO_DATA:
                    if (items == null || items.size() == 0)
                        loadView.showNoData(notify);
                    break;
                case STATE_NO_MORE:
                    if (items == null || items.size() == 0)
                        loadView.showEmpty();
                    if (listView != null)
                        listView.onRefreshComplete();
                    break;
                case STATE_REFRESH:
                    if (items == null || items.size() == 0) {
                        loadView.showError(notify);
                    }
                    if (listView != null)
                        listView.onRefreshComplete();
                    break;
                default:
                    break;
            }
            // Any non-empty notify is shown in the banner for 2000 ms, whatever the state.
            if (notify != null && !"".equals(notify)) {
                notifyView.setText(notify);
                notifyView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new HideLazyNotifyRunnable(this), 2000);
            }
    }

    /**
     * A running refresh is ended before setRefreshing starts a new one. The inner ListView then
     * jumps to its first row.
     */
    public void scrollToTop() {
        if (listView != null) {
            if (listView.isRefreshing())
                listView.onRefreshComplete();
            listView.setRefreshing();
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * 初始化其他界面
     */
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only error_page is handled, and reloading is skipped while a refresh runs.
        switch (v.getId()) {
            case R.id.error_page:
                if (!listView.isRefreshing())
                    loadData(true);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading, so the subclass requests the first page.
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before loadData(false), so the subclass reads the next page number.
        page++;
        loadData(false);
    }


    /**
     * 加载数据
     *
     * @param isClear 时候时刷新数据
     */
    protected abstract void loadData(boolean isClear);

    /**
     * GET helper tagged for cancellation in onDestroy.
     */
    protected void getData(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull ResponseHandler<?> handler) {
        RequestSigner.get(url, type, tag, params, handler);
    }

    /**
     * POST helper tagged for cancellation in onDestroy.
     */
    protected void postData(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull ResponseHandler<?> handler) {
        RequestSigner.post(url, type, tag, params, handler);
    }

    /**
     * Sets the flag only; no load starts until lazyLoad runs again.
     */
    public void setVisibleToUser(boolean b) {
        this.isVisibleToUser = b;
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id);

}
