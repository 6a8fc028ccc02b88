/*
 * Stacks a header strip, a subclass-made scrolling view and a footer strip, and turns a downward
 * drag that starts with the content at its top into a pull-to-refresh. onInterceptTouchEvent
 * watches for that drag; once it starts, onTouchEvent sizes the header by finger distance over
 * FRICTION and refreshes on release past the header height. The refreshing flag is shared by touch
 * handling, setRefreshing, showFooterLoading and setHeaderScroll, and it blocks new pulls until
 * onRefreshComplete clears it. callRefreshListener picks which listener hears about a refresh.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 下拉刷新的容器: 头部提示条, 可刷新的视图, 底部加载条, 自上而下排列。
 * 在可刷新视图到顶时往下拉, 提示条随手指露出(阻尼 FRICTION); 露出超过提示条高度后松手即进入刷新并回调监听。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel per pixel of header revealed; 2 means 120px of drag shows 60px.
     */
    static final float FRICTION = 2.0f;

    protected T refreshableView;
    private PullLoadingLayout headerLayout;
    private PullLoadingLayout footerLayout;
    private PullMode mode = PullMode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    /**
     * True from the moment a vertical pull is recognized until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean beingDragged;
    /**
     * Touch-down point; pull distance is measured from here, touch slop included.
     */
    private float initialX;
    private float initialY;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, PullMode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, PullMode mode, OnPullEventListener listener) {
        this(context, mode);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new PullLoadingLayout(context, true);
        footerLayout = new PullLoadingLayout(context, false);
        // The strips are created before createRefreshableView runs; attrs is null for the
        // constructors that take no attributes.
        refreshableView = (T) createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the content fill whatever the two strips leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** 可刷新视图已在顶端, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图已在底端 */
    protected abstract boolean isReadyForPullEnd();

    protected void onSaveRefreshState(Bundle saveState) {
    }

    protected void onRestoreRefreshState(Bundle savedInstanceState) {
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(PullMode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public PullLoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Returns the footer only when includeEnd is asked without includeStart; every other
        // combination returns the header.
        return includeStart || !includeEnd ? headerLayout : footerLayout;
    }

    public PullLoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    PullLoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 进入刷新状态, 露出头部提示条, 并像下拉松手一样回调监听 */
    public void setRefreshing() {
        // Ignored while any refresh is running, so the listener is not called twice.
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerLayout.setState(LoadingLayout.STATE_REFRESHING);
        headerLayout.setPullOffset(headerLayout.contentHeight);
        // Calls the listener as if the user had pulled down.
        callRefreshListener(true);
    }

    /** 结束刷新(头部或底部), 提示条收起 */
    public void onRefreshComplete() {
        // Clears both strips whichever one was active, and also ends any drag in progress.
        refreshing = false;
        beingDragged = false;
        headerLayout.setState(LoadingLayout.STATE_RESET);
        headerLayout.setPullOffset(0);
        footerLayout.setState(LoadingLayout.STATE_RESET);
        footerLayout.setPullOffset(0);
    }

    /** 底部显示"正在加载", 列表算作刷新中, 直到 onRefreshComplete */
    public void showFooterLoading() {
        // Sets refreshing so pulls and overscroll reveals are blocked, but calls no listener.
        refreshing = true;
        footerLayout.setState(LoadingLayout.STATE_REFRESHING);
        footerLayout.setPullOffset(footerLayout.contentHeight);
    }

    /** 头部或底部的监听有没有人听上拉加载 */
    boolean hasLoadMoreListener() {
        // Counts any listener that can receive a pull-up: OnRefreshListener2 or either strip's
        // listener.
        return onRefreshListener2 != null || headerLayout.getOnRefreshListener() != null
                || footerLayout.getOnRefreshListener() != null;
    }

    /**
     * 先回调提示条上的监听(带头部布局的列表), 否则回调 OnRefreshListener2 的下拉或上拉,
     * 都没有时下拉回调 OnRefreshListener。
     */
    @SuppressWarnings("unchecked")
    void callRefreshListener(boolean fromStart) {
        // The header strip's listener wins, then the footer's; only one target is ever called.
        com.app.utils.pulltorefresh.extras.header.OnRefreshListener layoutListener = headerLayout.getOnRefreshListener();
        if (layoutListener == null) {
            layoutListener = footerLayout.getOnRefreshListener();
        }
        if (layoutListener != null) {
            if (fromStart) {
                // The generic cast is unchecked and erased, so no type-argument check happens at
                // runtime.
                layoutListener.onPullDownRefresh((PullToRefreshBase<ListView>) this);
            } else {
                layoutListener.onPullUpRefresh((PullToRefreshBase<ListView>) this);
            }
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null && fromStart) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** 回弹(OverscrollHelper)时露出头部的高度, 0 收起 */
    void setHeaderScroll(int offset) {
        // Overscroll never changes the header while a refresh runs or a finger is dragging it.
        if (!refreshing && !beingDragged) {
            headerLayout.setState(offset > 0 ? LoadingLayout.STATE_PULL : LoadingLayout.STATE_RESET);
            headerLayout.setPullOffset(offset);
        }
    }

    private boolean canPullFromStart() {
        // A pull needs PULL_FROM_START mode, an enabled view, no refresh running and content at
        // its top.
        return mode == PullMode.PULL_FROM_START && isEnabled() && !refreshing && isReadyForPullStart();
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        float dx = ev.getX() - initialX;
        // Counts only a downward move past slop that is more vertical than horizontal; e.g. dy 20
        // and dx 5 with slop 8 qualifies, while upward or mostly sideways moves never start a
        // drag.
        if (dy > touchSlop && dy > Math.abs(dx) && canPullFromStart()) {
            beingDragged = true;
        }
        return beingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the drag flag and records its start point.
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child, and later events go to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                // Claims a gesture no child consumed only when a pull could start.
                return canPullFromStart();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged || checkStartDrag(ev)) {
                    // Upward movement clamps to 0. Example: 150px down with contentHeight 60 gives
                    // offset 75, which is at least 60, so the state becomes RELEASE.
                    int offset = Math.round(Math.max(0, ev.getY() - initialY) / FRICTION);
                    headerLayout.setPullOffset(offset);
                    headerLayout.setState(offset >= headerLayout.contentHeight
                            ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a real lift in RELEASE starts a refresh; a cancel or a short pull snaps
                    // back to 0.
                    if (headerLayout.getState() == LoadingLayout.STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        headerLayout.setState(LoadingLayout.STATE_REFRESHING);
                        // Holds the header at its full height while refreshing.
                        headerLayout.setPullOffset(headerLayout.contentHeight);
                        callRefreshListener(true);
                    } else {
                        headerLayout.setState(LoadingLayout.STATE_RESET);
                        headerLayout.setPullOffset(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Superclass state is nested under its own key so subclass state can share the same
        // bundle.
        bundle.putParcelable("ptr_super", super.onSaveInstanceState());
        onSaveRefreshState(bundle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Subclass state is restored before the superclass state.
            onRestoreRefreshState(bundle);
            super.onRestoreInstanceState(bundle.getParcelable("ptr_super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public enum PullMode {
        PULL_FROM_START
    }

    public enum Orientation {
        VERTICAL
    }

    /** 下拉松手时回调 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 分别回调下拉刷新和上拉加载 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动事件的监听(构造时传入) */
    public interface OnPullEventListener {
    }
}
