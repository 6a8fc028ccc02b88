/*
 * A HorizontalScrollView that passes every scroll change on to one listener.
 */
package com.app.micaihu.custom.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll change to its listener.
 */
public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    private OnHorizontalScrollListener scrollListener;

    public HorizontalScrollViewWithListener(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnHorizontalScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view's own scroll handling is done before the listener hears of
        // it.
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scroll changes go unreported.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
