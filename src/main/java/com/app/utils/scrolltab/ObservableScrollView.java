/*
 * ScrollView subclass that reports every scroll change to one optional listener, after the
 * framework has handled it. ScrollViewFragment installs a ScrollViewForwarder here to drive the
 * shared header.
 */
package com.app.utils.scrolltab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义实现监听ScrollView
 */

public class ObservableScrollView extends ScrollView {
    /**
     * Only one listener is held, so a later setter call replaces the earlier one.
     */
    private ScrollChangedListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The superclass runs first so the scroll state is already updated when the listener
        // queries it.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if(listener != null) {
            listener.onScrollChanged2(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * 设置滚动监听
     */
    public void setScrollChangedListener(ScrollChangedListener l) {
        // Passing null stops notifications.
        listener = l;
    }

    /**
     * 监听view滚动事件
     */
    public interface ScrollChangedListener {
        /**
         * The view is passed along with new and old offsets, so a listener can read getScrollY
         * directly.
         */
        void onScrollChanged2(ScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
