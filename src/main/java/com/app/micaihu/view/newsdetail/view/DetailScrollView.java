/*
 * A ScrollView whose single child is a column, with the comment section as the column's second
 * view; onLayout records that view's top as scrollThreshold. Every scroll change works out the
 * page from the position, then forwards the event to both listeners. scrollToComment saves the
 * current offset and scrolls to the threshold, and scrollToTop returns to the saved offset.
 * setScrollable(false) makes the view ignore touch.
 */
package com.app.micaihu.view.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.app.micaihu.videoplayer.JCVideoPlayer;

/**
 * The scroll view of a detail page: the content on top, the comments below. It jumps between the
 * two; currentPage (also read as state, expandState, scrollState) is 0 on the content and 1 on the
 * comments.
 */
public class DetailScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public int currentPage;
    public int state;
    public int expandState;
    public int scrollState;
    /**
     * Scroll y from which the comments come into view.
     */
    public int scrollThreshold;

    /**
     * When false, both touch methods return false, so the view neither intercepts nor scrolls on
     * touch; smooth scrolls from code still move it.
     */
    private boolean scrollable = true;
    /**
     * When true, scrollToComment scrolls to where it already is instead of to the comments.
     */
    private boolean commentEmpty;
    /**
     * Offset saved by scrollToComment for scrollToTop to return to; it is 0 until the first jump.
     */
    private int savedContentY;
    private OnScrollChangedListener scrollChangedListener;
    private OnScrollListener scrollListener;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * This overload and setOnScrollChangedListener write the same field, so whichever is called
     * last wins.
     */
    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setCommentEmpty(boolean commentEmpty) {
        this.commentEmpty = commentEmpty;
    }

    /**
     * Keeps all four public fields equal, so a reader of any of them sees the same page.
     */
    private void setPage(int page) {
        currentPage = page;
        state = page;
        expandState = page;
        scrollState = page;
    }

    /**
     * Jumps to the comments, keeping the content position for the way back.
     */
    public void scrollToComment() {
        savedContentY = getScrollY();
        // A negative threshold is clamped to 0. For example, with the content at y 300 and a
        // threshold of 1200, 300 is saved and the view scrolls to 1200.
        smoothScrollTo(0, commentEmpty ? savedContentY : Math.max(scrollThreshold, 0));
        // The page is set at once, while the smooth scroll is still running; onScrollChanged works
        // it out again as the position moves.
        setPage(1);
    }

    public void scrollToTop() {
        smoothScrollTo(0, savedContentY);
        setPage(0);
    }

    public void expand() {
        scrollToComment();
    }

    public void collapse() {
        scrollToTop();
    }

    /**
     * The first video player inside the page, or null.
     */
    public JCVideoPlayer getVideoPlayer() {
        return findPlayer(this);
    }

    private JCVideoPlayer findPlayer(View view) {
        if (view instanceof JCVideoPlayer) {
            return (JCVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                JCVideoPlayer player = findPlayer(group.getChildAt(i));
                if (player != null) {
                    return player;
                }
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The comments are the second view of the scrolled column.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 1) {
            // Recomputed on every layout, so the threshold follows changes in the content's
            // height.
            scrollThreshold = ((ViewGroup) getChildAt(0)).getChildAt(1).getTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A threshold of 0 or less always counts as the content page. With a threshold of 1200, t
        // = 1199 gives 0 and t = 1200 gives 1.
        setPage(t >= scrollThreshold && scrollThreshold > 0 ? 1 : 0);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
