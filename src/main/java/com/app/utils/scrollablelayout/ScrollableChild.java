/*
 * Holds only the nested ScrollableListener interface; the private constructor keeps the class from
 * being instantiated.
 */
package com.app.utils.scrollablelayout;

import android.view.View;

/**
 * ScrollableLayout 里可滚动的子页面(如 ViewPager 里的列表 Fragment)。
 */
public final class ScrollableChild {

    private ScrollableChild() {
    }

    /** 子页面交出它的可滚动视图, 外层据此判断它是否已滚到顶 */
    public interface ScrollableListener {
        View getScrollableView();
    }
}
