/*
 * Base for list fragments with an optional header: onCreateView inflates fragment_public_head_list
 * once, wires the pull-to-refresh list, LoadView2 and notification text, then calls initViews,
 * initData and loadData(true). Pull-down resets currentPage to 1 and reloads, pull-up advances it
 * and asks for the next page. Subclasses implement loadData and report results through showState
 * or setLoadingState, which change the load view only while items is empty and show messages as a
 * two-second banner. Requests go out under TAG so onDestroy can cancel them.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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

public abstract class BaseHeadListFragment<T> extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Values for showState and setLoadingState; showState handles NORMAL and SUCCESS identically.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_LOADING = 4;

    /**
     * Loaded rows; the state methods change loadView only when this is null or empty, so rows
     * already on screen stay visible when a later load fails.
     */
    public List<T> items;
    public DataAdapter<T> adapter;
    public PullToRefreshListView listView;

    protected String TAG = "BaseListFragment";
    protected LoadView2 loadView;
    /**
     * Page number for the next request: 1 after pull-down, plus one per pull-up, so two pull-ups
     * after the first page give 3.
     */
    protected int currentPage = 1;
    public TextView notifyView;
    protected View contentView;

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity acti) {
        activity = acti;
        super.onAttach(acti);
    }

    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the first load started only on the first call; later calls, e.g.
        // when the fragment comes back from the back stack, reuse the cached view and its data.
        if (contentView == null) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_head_list, null);
            listView = (PullToRefreshListView) contentView.findViewById(R.id.prlv_listview);
            loadView = (LoadView2) contentView.findViewById(R.id.ld_loadview);
            notifyView = (TextView) contentView.findViewById(R.id.tv_notify);

            loadView.setOnRetryListener(this);

            PullRefreshUtils.setupPullRefresh(listView);
            // The list shows loadView whenever its adapter has no rows, which is how the loading,
            // empty and error states become visible.
            listView.setEmptyView(loadView);
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);

            initViews();
            initData();
            loadData(true);
        }
        return contentView;
    }

    protected void initData() {
    }

    protected void addHeadView(View view) {
        // Needs contentView, so it works only after onCreateView; the header frame becomes visible
        // only when a view is added.
        FrameLayout headLayout = (FrameLayout) contentView.findViewById(R.id.fl_head_layout);
        if (headLayout != null) {
            headLayout.addView(view);
            headLayout.setVisibility(View.VISIBLE);
        }

    }

    protected abstract void loadData(boolean isFirst);

    @Override
    public void onDestroyView() {
        // A view can have only one parent, so the cached contentView is detached here to let
        // onCreateView return it again.
        super.onDestroyView();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }

    @Override
    public void onDestroy() {
        RequestSigner.cancel(TAG);
        super.onDestroy();
    }

    protected void setLoadingState(int state, int stringRes, String... params) {
        // Only STATE_LOADING is acted on: it shows the loading text when there are no rows and
        // ends a refresh still running so the pull indicator goes away.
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

    protected void showState(int state, CharSequence msg) {
        // ERROR swaps in the error page only when there are no rows; EMPTY shows the loading view
        // and ends the refresh 500 ms later through a posted task.
        switch (state) {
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
                    listView.postDelayed(new HeadFragmentStopRefreshTask(this), 500);
                break;
        }
        // A non-empty message shows in notifyView for 2000 ms whatever the state, e.g.
        // showState(STATE_ERROR, "timeout") with 10 rows keeps them and only shows the banner.
        if (msg != null && !"".equals(msg)) {
            notifyView.setText(msg);
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HeadFragmentHideNotifyTask(this), 2000L);
        }
    }

    protected void showError(String msg) {
        // Shows the message through the empty view, not the error view, and ends the refresh.
        if (items == null || items.size() == 0) {
            loadView.showEmpty(msg);
        }
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * Ends any refresh, restarts the refresh and scrolls back to the first row.
     */
    public void resetList() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setRefreshing();
            // Selection is set on the inner ListView returned by getRefreshableView.
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public abstract void onItemClick(AdapterView<?> listView, View convertView,
                                     int position, long id);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // Retry clicks are ignored while a refresh runs, so a second first-page load is
                // not started over it.
                if (!listView.isRefreshing()) {
                    loadData(true);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Reset before loadData so the subclass requests the first page.
        currentPage = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Incremented before loadData, so loadData(false) already sees the next page number.
        currentPage++;
        loadData(false);
    }

    protected void requestGet(@NonNull String uri, @NonNull Type type,
                              Map<String, String> parameters,
                              @NonNull ResponseHandler<?> callBack) {
        RequestSigner.get(uri, type, TAG, parameters, callBack);
    }

    protected void requestPost(@NonNull String uri, @NonNull Type type,
                               Map<String, String> parameters,
                               @NonNull ResponseHandler<?> callBack) {
        RequestSigner.post(uri, type, TAG, parameters, callBack);
    }


}
