/*
 * Puts a CustomWebView inside the pull-to-refresh base, which gets it from createRefreshableView.
 * Each constructor registers the shared ReloadListener, so a pull reloads the page, and installs
 * ProgressChromeClient, which ends the refresh when loading reaches 100; together these make the
 * refresh loop. isReadyForPullStart and isReadyForPullEnd decide, from the scroll position,
 * whether the page is at its top or its scaled bottom. The WebView's own state is saved and
 * restored in the same bundle as the base's refresh state.
 */
package com.app.micaihu.custom.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.micaihu.R;
import com.app.utils.pulltorefresh.OverscrollHelper;
import com.app.utils.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新 做WebView
 */
public class PullToRefreshWebView extends PullToRefreshBase<CustomWebView> {

    /**
     * Holds no state, so a single static instance is shared by every PullToRefreshWebView.
     */
    private static final OnRefreshListener<CustomWebView> reloadListener = new ReloadListener();
    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so this client exists when the bodies install it.
     */
    private final WebChromeClient chromeClient = new ProgressChromeClient(this);

    /**
     * Returns a new CustomWebView from createWebView, built with the attributes this view
     * received.
     */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }

    public PullToRefreshWebView(Context context) {
        super(context);
        setOnRefreshListener(reloadListener);
        // Replaces the plain WebChromeClient set by CustomWebView's initSettings, so page progress
        // can end the refresh.
        refreshableView.setWebChromeClient(chromeClient);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(reloadListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    public PullToRefreshWebView(Context context, PullMode mode) {
        super(context, mode);
        setOnRefreshListener(reloadListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    public PullToRefreshWebView(Context context, PullMode mode, PullToRefreshBase.OnPullEventListener listener) {
        super(context, mode, listener);
        setOnRefreshListener(reloadListener);
        refreshableView.setWebChromeClient(chromeClient);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * setId overrides any id from attrs with R.id.webview.
     */
    protected CustomWebView createWebView(Context context, AttributeSet attrs) {
        CustomWebView webView;
        if (Build.VERSION.SDK_INT >= 9) {
            webView = new CustomWebView(context, attrs);
        } else {
            webView = new CustomWebView(context, attrs);
        }
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the page is scrolled to exactly zero.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // getContentHeight is unscaled, so it is multiplied by the current scale. Example: content
        // height 1000 at scale 2.0 gives 2000; in an 800-pixel-tall view, a pull from the end is
        // allowed once scrollY reaches 1200.
        float exactContentHeight = (float) Math.floor(refreshableView.getContentHeight() * refreshableView.getScale());
        return refreshableView.getScrollY() >= (exactContentHeight - refreshableView.getHeight());
    }

    @Override
    protected void onRestoreRefreshState(Bundle savedInstanceState) {
        super.onRestoreRefreshState(savedInstanceState);
        // The WebView's back and forward list is restored from the same bundle the base restores
        // from.
        refreshableView.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveRefreshState(Bundle saveState) {
        super.onSaveRefreshState(saveState);
        refreshableView.saveState(saveState);
    }

    /**
     * Forwards each over-scroll to OverscrollHelper with the range from getOverScrollRange, so the
     * pull header can follow it, while still returning the WebView's own overScrollBy result.
     */
    @TargetApi(9)
    final class OverScrollWebView extends WebView {

        static final int OVERSCROLL_MODE = 2;
        static final float OVERSCROLL_FACTOR = 1.5f;

        public OverScrollWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(PullToRefreshWebView.this, deltaX, scrollX, deltaY, scrollY, getOverScrollRange(), OVERSCROLL_MODE, OVERSCROLL_FACTOR, isTouchEvent);

            return returnValue;
        }

        private int getOverScrollRange() {
            // The range is the scaled content height of refreshableView minus this view's inner
            // height. Example: content 2000 px, height 800, no padding gives 1200. Math.max only
            // stops a negative content height, so a page shorter than the view gives a negative
            // range.
            float exactContentHeight = (float) Math.floor(refreshableView.getContentHeight() * refreshableView.getScale());
            return (int) Math.max(0, exactContentHeight) - (getHeight() - getPaddingBottom() - getPaddingTop());
        }
    }
}
