/*
 * Receives the vertical scroll offset of PullToZoomScrollViewEx each time it changes.
 */
package com.app.utils.util.view.pulltozoom;

/**
 * PullToZoomScrollViewEx 滚动位置的回调
 */
public interface OnPullZoomScrollListener {

    void onScrollChanged(int y);
}
