/*
 * A ScrollView whose content's first child grows while the user drags down at the very top, and
 * animates back to its earlier height on release. onTouchEvent decides when a drag becomes a zoom,
 * changes the child's layout height and consumes those events; every other event scrolls normally.
 * Scroll changes are reported both as raw offsets and as an alpha value.
 */
package com.app.utils.util.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部可下拉放大的 ScrollView: 内容的第一个子视图是放大视图, 在顶端往下拉时它随手指变高, 松手弹回。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Finger travel is divided by this, so a 100 px drag adds 50 px.
     */
    static final float FRICTION = 2.0f;

    private OnPullZoomScrollListener onScrollListener;
    private ZoomScrollListener zoomListener;
    /**
     * Height of the zoom view before the current pull; restore animates back to it.
     */
    private int zoomHeight;
    /**
     * Y of the touch used as the pull origin; it is reset when zooming starts.
     */
    private float startY;
    private boolean zooming;
    private ValueAnimator restoreAnimator;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnPullZoomScrollListener listener) {
        onScrollListener = listener;
    }

    public void setZoomListener(ZoomScrollListener listener) {
        zoomListener = listener;
    }

    /**
     * The zoom view is the first child of the scroll view's content; a content that is not a
     * ViewGroup or has no children yields null, which disables zooming.
     */
    private View getZoomView() {
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(t);
        }
        View zoomView = getZoomView();
        if (zoomListener != null && zoomView != null) {
            // Scroll offset over the zoom view's height times 255, e.g. 100 px over 400 px gives
            // 63; the value is not clamped, so it passes 255 once scrolled beyond the zoom view.
            zoomListener.onAlphaChanged(t * 255 / Math.max(1, zoomView.getHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View zoomView = getZoomView();
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A zoom only starts at scroll position 0 with a downward move past the down
                    // point; the origin then moves to the current y, so the first extra height is
                    // 0.
                    if (!zooming && getScrollY() == 0 && ev.getY() > startY) {
                        zooming = true;
                        // If the bounce-back is still running, it is stopped and the earlier base
                        // height kept, because the current height is still enlarged.
                        if (restoreAnimator != null && restoreAnimator.isRunning()) {
                            restoreAnimator.cancel();
                        } else {
                            zoomHeight = zoomView.getHeight();
                        }
                        startY = ev.getY();
                    }
                    if (zooming) {
                        int extra = Math.round((ev.getY() - startY) / FRICTION);
                        if (extra > 0) {
                            setZoomHeight(zoomView, zoomHeight + extra);
                            // Returning true consumes the move, so the ScrollView does not scroll
                            // at the same time.
                            return true;
                        }
                        // The finger went back above the origin: the base height is set again,
                        // zooming ends and this move falls through to normal scrolling.
                        setZoomHeight(zoomView, zoomHeight);
                        zooming = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (zooming) {
                        zooming = false;
                        // The release is consumed and the height animates back.
                        restore(zoomView);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(View zoomView, int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    private void restore(final View zoomView) {
        // Animates from the current height to the base height over 200 ms, setting the layout
        // height each frame; it is kept in restoreAnimator so a new pull can cancel it.
        ValueAnimator animator = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight(zoomView, (Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator = animator;
        animator.start();
    }
}
