/*
 * Tracks the child page currently shown and tells ScrollableLayout whether that page's scrollable
 * view is at its top. The caller must update the container whenever the visible page changes; with
 * none set, isTop is true.
 */
package com.app.utils.scrollablelayout;

import android.view.View;

/**
 * 记着当前显示的子页面, 告诉 ScrollableLayout 它的可滚动视图是否在顶端。
 */
public class ScrollableHelper {

    private ScrollableChild.ScrollableListener currentContainer;

    public void setCurrentScrollableContainer(ScrollableChild.ScrollableListener container) {
        currentContainer = container;
    }

    /** 没有子页面, 或它的视图不能再往上滚 */
    boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
