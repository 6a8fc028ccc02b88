/*
 * Base fragment for a paged, pull-to-refresh list. The first onCreateView builds and wires the
 * views. Every onCreateView call then resets page to 1 and calls loadData(true). Pull-down also
 * resets page before loading, and pull-up increments page before loadData(false). Subclasses send
 * requests through getData or postData under tag, which onDestroy cancels. They report outcomes
 * through showStatus, showErrorState or finishLoading, which show loadView only while items is
 * empty and end the refresh indicator. A non-empty message also appears in notifyView, and
 * HideNotifyRunnable hides it 2000 ms later.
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

public abstract class BaseListFragment2<T> extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * The pull-to-refresh list. StopRefreshRunnable reads this field to end the refresh indicator.
     */
    public PullToRefreshListView listView;
    /**
     * Set as the list's empty view, so the error, empty or no-data page it shows is visible only
     * while the adapter has no rows.
     */
    protected LoadView2 loadView;
    /**
     * Inflated once and kept across view recreation. onCreateView returns the same hierarchy each
     * time, and onDestroyView detaches it from its parent.
     */
    protected View rootView;
    /**
     * Banner that showStatus fills and shows; HideNotifyRunnable hides it again.
     */
    public TextView notifyView;
    public DataAdapter<T> adapter;
    /**
     * Data owned by the subclass. When it is null or empty, the status methods switch loadView to
     * an error or empty page instead of leaving the list as it is.
     */
    public List<T> items;
    /**
     * Every getData and postData request is sent under this tag, and onDestroy cancels by the same
     * tag.
     */
    protected String tag = "BaseListFragment";
    /**
     * One-based page number that loadData reads. It is reset to 1 on each onCreateView and each
     * pull-down, and incremented on pull-up.
     */
    protected int page = 1;

    /**
     * State codes passed to showStatus and showErrorState. showErrorState acts only on
     * STATE_ERROR.
     */
    public static final int STATE_REFRESH = 0; // 下拉刷新
    public static final int STATE_LOAD_MORE = 1; // 加载更多
    public static final int STATE_NO_DATA = 2; // 没有数据
    public static final int STATE_NO_MORE = 3; // 没有更多数据
    public static final int STATE_ERROR = 4;

    /**
     * Host activity, stored in onAttach before the super call.
     */
    public Activity activity;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and listener wiring run only the first time. Later calls reuse the retained
        // rootView with its list, adapter and listeners.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.prlv_listview);
            loadView = (LoadView2) rootView.findViewById(R.id.ld_loadview);
            notifyView = (TextView) rootView.findViewById(R.id.tv_notify);
            // Error and empty clicks both go to onClick, which only reacts to the error_page id.
            loadView.setOnErrorClickListener(this);
            loadView.setOnEmptyClickListener(this);
            PullRefreshUtils.setupPullRefresh(listView);
            listView.setEmptyView(loadView);
            // The casts pick the listener interfaces this class implements.
            listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
            // initAdapter runs before initViews, so initViews can use anything initAdapter set up.
            initAdapter();
            initViews();
        }
        // These lines sit outside the null check, so each time the view is shown again, loading
        // restarts from the first page.
        page = 1;
        loadData(true);
        return rootView;
    }

    /**
     * 初始化其他界面
     */
    protected void initViews() {
    }

    // 当View被移除时调用
    @Override
    public void onDestroyView() {
        // Detaching rootView from its old parent lets the next onCreateView return the same view;
        // Android refuses to add a view that still has a parent.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onDestroy() {
        // Cancels every request issued under tag through getData or postData.
        RequestSigner.cancelRequests(tag);
        super.onDestroy();
    }

    /**
     * Only STATE_ERROR is handled. The icon error page appears only when there are no items, and
     * onRefreshComplete is called only while a refresh is running. The notify varargs go to
     * loadView unchanged.
     */
    protected void showErrorState(int state, int iconRes, String... notify) {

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
     * Each state changes loadView only when items is null or empty; otherwise the list stays on
     * screen. STATE_LOAD_MORE and STATE_REFRESH both show the error page with notify. After the
     * switch, any non-empty notify is also shown in the banner, whatever the state.
     */
    protected void showStatus(int state, CharSequence notify) {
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
                if (listView != null)
                    listView.onRefreshComplete();
                break;
            case STATE_NO_MORE:
                if (items == null || items.size() == 0)
                    loadView.showEmpty();
                if (listView != null)
                    listView.postDelayed(new StopRefreshRunnable(this), 500);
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
        if (notify != null && !"".equals(notify)) {
            notifyView.setText(notify);
            notifyView.setVisibility(View.VISIBLE);
            // Hides the banner 2000 ms after it was shown.
            new Handler().postDelayed(new HideNotifyRunnable(this), 2000);
        }
    }

    /**
     * Same effect as showStatus with STATE_REFRESH, but without the banner.
     */
    protected void finishLoading(String notify) {
        if (items == null || items.size() == 0)
            loadView.showError(notify);
        if (listView !=null)
            listView.onRefreshComplete();
    }


    /**
     * onRefreshComplete resets any refresh in progress before setRefreshing starts a new one.
     * setSelection(0) then jumps the inner ListView to its first row.
     */
    public void refreshList() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setRefreshing();
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the error_page id is handled. A reload is skipped while the list is refreshing, and
        // page keeps its current value here.
        switch (v.getId()) {
            case R.id.error_page:
                if (!listView.isRefreshing())
                    loadData(true);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The page is reset before loadData, so the subclass builds a first-page request.
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The page is incremented before loadData(false), so the subclass reads the number of the
        // page to fetch; for example, after page 1, the pull-up requests page 2.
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
     * Hook for creating the adapter. It runs once, during the first onCreateView.
     */
    public void initAdapter() {
    }

    /**
     * GET helper. It passes this fragment's tag so onDestroy can cancel the request.
     */
    protected void getData(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull ResponseHandler<?> handler) {

        RequestSigner.get(url, type, tag,params, handler);
    }

    /**
     * POST counterpart of getData, using the same tag.
     */
    protected void postData(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull ResponseHandler<?> handler) {
        RequestSigner.post(url, type, tag,params, handler);
    }

    /**
     * Subclasses handle row taps.
     */
    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id);

}
