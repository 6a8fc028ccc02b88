/*
 * Vertical layout whose first child is a collapsible header: the layout makes itself taller than
 * its parent by the header height minus topOffset and scrolls itself up by at most that amount.
 * Touch interception decides who gets a vertical drag. Pushing up is taken while the header is not
 * fully collapsed. Pulling down is taken only while the header is partly hidden and
 * ScrollableHelper reports the current page at its top. Every scroll position is clamped in
 * scrollTo and reported through ScrollListener.
 */
package com.app.utils.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部可以收起的竖直布局: 第一个子视图是头部, 其余子视图(标签栏, ViewPager)占满头部下面的高度。
 * 手指上推时先把头部推上去(最多到 topOffset 处), 再交给子页面滚动;
 * 下拉时子页面已到顶才把头部拉回来。
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private ScrollListener scrollListener;
    private int topOffset;
    private int maxY;
    private float downX;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** 头部收起后仍留在顶上的高度(如标题栏) */
    public void setTopOffset(int offset) {
        topOffset = offset;
        // maxY depends on topOffset, so it is recomputed in the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with no height limit to learn its full height; e.g. a 600 px
            // header with topOffset 150 gives maxY 450.
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // The layout measures itself maxY taller than the height it was given, so once the header
        // is scrolled up by maxY the content below it still fills the visible area.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // If maxY shrank, for example because the header got shorter, an older scroll position
        // beyond it is pulled back.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy, ends here and is clamped to 0..maxY; with maxY 450, y
        // 500 gives 450 and y -20 gives 0.
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // currentY runs from 0 (header fully shown) to maxY (collapsed), so a listener can
            // derive a ratio such as currentY / maxY.
            scrollListener.onScrolled(t, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // dy is measured from the down point until dragging starts. The move must exceed
                // the touch slop and be more vertical than horizontal, so sideways swipes stay
                // with children such as a ViewPager.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean up = dy < 0 && getScrollY() < maxY;
                    // Pulling down is taken only when the header is partly hidden and the current
                    // page cannot scroll further up; otherwise the child list scrolls first.
                    boolean down = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (up || down) {
                        dragging = true;
                        // Resetting lastY here makes the layout's own scrolling start from the
                        // point where interception began, so the header does not jump by the slop
                        // distance.
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                // Returning true on down keeps the rest of a gesture that no child consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving up always scrolls the header; moving down does so only while the page
                    // is at its top. lastY advances either way, so a blocked downward move is not
                    // replayed later.
                    if (dy < 0 || helper.isTop()) {
                        // The finger delta is negated: moving up 30 px gives dy -30 and
                        // scrollBy(0, 30), which pushes the header up within the scrollTo clamp.
                        scrollBy(0, Math.round(-dy));
                    }
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 头部推上去的距离 currentY, 最多 maxY */
    public interface ScrollListener {
        void onScrolled(int currentY, int maxY);
    }
}
