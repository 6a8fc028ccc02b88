/*
 * Callback that HorizontalScrollViewWithListener calls after each scroll change, with the view and
 * its new and old offsets.
 */
package com.app.micaihu.custom.view.scrollview;

public interface OnHorizontalScrollListener {
    void onScrollChanged(HorizontalScrollViewWithListener view, int x, int y, int oldx, int oldy);
}
