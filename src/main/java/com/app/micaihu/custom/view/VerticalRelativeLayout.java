/*
 * Takes a mostly vertical drag away from the children and reports it to a listener.
 * onInterceptTouchEvent records the down point and takes over once a move passes the slop and is
 * at least twice as vertical as horizontal. onTouchEvent then reports each step and the drag's
 * end. The two methods share downX, downY, lastY and dragging, so the intercept's down handling
 * must run before any drag is reported.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout of a full-screen picture page that can be dragged up or down: a vertical drag is taken
 * from the children and reported step by step, and its end with the whole distance, so the page
 * can follow the finger and close or spring back.
 */
public class VerticalRelativeLayout extends RelativeLayout {

    public interface OnScrollListener {
        /** yDif: this step, totalDif: since the drag began (down is positive) */
        void onScroll(int yDif, int totalDif);

        void onScrollFinished(int scrollY);
    }

    private OnScrollListener scrollListener;
    private final int touchSlop;
    /**
     * The down point is set at ACTION_DOWN; lastY is the Y of the last reported step.
     */
    private float downX, downY, lastY;
    private boolean dragging;

    public VerticalRelativeLayout(Context context) {
        this(context, null);
    }

    public VerticalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // Each new gesture starts without a drag.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // For example, a move of 30 vertical and 10 horizontal takes over, while 30
                // vertical and 20 horizontal does not. Without a listener, the layout never takes
                // the drag from a child.
                if (scrollListener != null && dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    // lastY moves to the take-over point so the first step leaves out earlier
                    // movement. totalDif still counts from the down point.
                    lastY = ev.getY();
                }
                break;
        }
        // Once this returns true, the child gets a cancel and the rest of the gesture comes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child took the down, claiming it here makes the later moves arrive in
                // this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // On this path only the slop is checked, not the ratio.
                    dragging = Math.abs(ev.getY() - downY) > touchSlop;
                    lastY = ev.getY();
                } else if (scrollListener != null) {
                    // For example, with the down at 100, the last step at 150 and the current Y at
                    // 160, this reports onScroll(10, 60).
                    scrollListener.onScroll((int) (ev.getY() - lastY), (int) (ev.getY() - downY));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && scrollListener != null) {
                    // A cancel also ends the drag and reports the total distance.
                    scrollListener.onScrollFinished((int) (ev.getY() - downY));
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
