/*
 * Lets a fling past the top reveal the header strip, and collapses it once the scroll is back
 * inside the content range.
 */
package com.app.utils.pulltorefresh;

/**
 * 可刷新视图被甩动越过顶端时, 让头部提示条跟着露出一段, 回到范围内再收起。
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        if (view.isRefreshing() || isTouchEvent) {
            return;
        }
        int newScrollY = scrollY + deltaY;
        if (newScrollY < -fuzzyThreshold) {
            // Example: scrollY 0, deltaY -50, threshold 10 and scale 1.5 give an offset of 75;
            // between -fuzzyThreshold and 0 nothing changes.
            view.setHeaderScroll(Math.round(-newScrollY * scaleFactor));
        } else if (newScrollY >= 0 && newScrollY <= Math.max(0, scrollRange)) {
            view.setHeaderScroll(0);
        }
    }
}
