/*
 * Base list screen built on BaseActivity: once the base layout exists, onCreate adds
 * activity_public_list into it, wires the pull-to-refresh list, LoadView2 and notification text,
 * runs the onListReady and initExtraViews hooks, and then calls loadData(true). Pull-down and
 * retry reload the first page, pull-up moves currentPage on, and subclasses report each result
 * through showState or setLoadingState, which change the load view only while items is empty.
 */
package com.app.micaihu.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.utils.PullRefreshUtils;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * refresh is true for the first page (initial load, pull-down, retry) and false when loading
     * the next page.
     */
    protected abstract void loadData(boolean refresh) ;

    protected LoadView2 loadView;
    public DataAdapter<T> adapter;
    public PullToRefreshListView listView;
    protected TextView notifyView;

    protected ViewGroup rootLayout;
    protected FrameLayout bottomLayout;

    /**
     * Instance constants here, unlike the static ones in the fragment bases; showState treats
     * NORMAL and SUCCESS alike.
     */
    public final int STATE_NORMAL = 0;
    public final int STATE_SUCCESS = 1;
    public final int STATE_ERROR = 2;
    public final int STATE_EMPTY = 3;
    public final int STATE_LOADING = 4;

    protected int currentPage = 1;
    public List<T> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has to run first so that contentLayout exists for addContentView to add
        // this layout to.
        rootLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.activity_public_list, null);
        addContentView(rootLayout);
        initViews();
        loadData(true);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView2) findViewById(R.id.ld_loadview);
        notifyView = (TextView) findViewById(R.id.tv_notify);

        loadView.setOnRetryListener(this);

        PullRefreshUtils.setupPullRefresh(listView);
        listView.setEmptyView(loadView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // onListReady runs once the list is wired but before bottomLayout is looked up;
        // initExtraViews runs last, when bottomLayout is set.
        onListReady();

        bottomLayout = (FrameLayout) findViewById(R.id.fl_common_bottom);
        initExtraViews();
    }

    protected void initExtraViews() {
    }

    public void setLoadingState(int state, int stringRes, String... params) {
        // Only STATE_LOADING is handled: it shows the loading text for an empty list and ends a
        // running refresh.
        switch (state) {
            case STATE_LOADING:
                if (items == null || items.size() == 0) {
                    loadView.showLoadingState(stringRes, params);
                }
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                break;
        }
    }

    public void showState(int state, String msg) {
        switch (state) {
            // ERROR shows the error page only without rows; EMPTY shows the loading view and ends
            // the refresh 500 ms later via ActivityStopRefreshTask.
            case STATE_NORMAL:
                if (items == null || items.size() == 0) {
                    loadView.showEmpty(msg);
                }
                if (listView != null)
                    listView.onRefreshComplete();
                break;
            case STATE_SUCCESS:
                if (items == null || items.size() == 0) {
                    loadView.showEmpty(msg);
                }
                if (listView != null)
                    listView.onRefreshComplete();
                break;
            case STATE_ERROR:
                if (items == null || items.size() == 0) {
                    loadView.showError(msg);
                }
                break;
            case STATE_EMPTY:
                if (items == null || items.size() == 0) {
                    loadView.showLoading();
                }
                if (listView != null)
                    listView.postDelayed(new ActivityStopRefreshTask(this), 500);
                break;
        }


        // TextUtils.isEmpty treats null and "" alike; any other message shows for 2000 ms, e.g.
        // STATE_ERROR with 10 rows keeps them and only shows the banner.
        if (!TextUtils.isEmpty(msg)) {
            notifyView.setText(msg);
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new ActivityHideNotifyTask(this), 2000L);
        }

    }

    protected void resetList() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setRefreshing();
            listView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Jumps to the first row without starting a refresh, unlike resetList.
     */
    public void scrollToTop() {
        if (listView != null)
            listView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on error_page reload, and only while no refresh is running.
        if (v != null) {
            switch (v.getId()) {
                case R.id.error_page:
                    if (!listView.isRefreshing()) {
                        loadData(true);
                    }
                    break;
            }
        }
    }

    public void onListReady() {
    }



    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Reset first so loadData(true) requests page 1.
        currentPage = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Incremented before the call, so loadData(false) already sees the next page.
        currentPage++;
        loadData(false);

    }

    @Override
    public abstract void onItemClick(AdapterView<?> listView, View convertView,
                                     int position, long id);
}
