/*
 * Stops the parent list from taking over a drag once it turns horizontal. It records where the
 * touch went down and compares each move with that point. The event is then always passed on to
 * ViewPager.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The banner pager at the head of a pull-to-refresh list: once a drag turns horizontal it keeps
 * the touch from the list around it, so paging and the list's vertical drag don't fight.
 */
public class PairViewPager extends ViewPager {

    /**
     * This is the touch-down point of the current gesture, used to tell a horizontal drag from a
     * vertical one.
     */
    private float downX, downY;
    private final int touchSlop;

    public PairViewPager(Context context) {
        this(context, null);
    }

    public PairViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // The drag counts as horizontal once it passes the touch slop and moves more
                // sideways than up or down. From then on, every view above this one is asked not
                // to intercept, and Android clears that request at the next touch-down.
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Paging itself is left entirely to ViewPager.
        return super.dispatchTouchEvent(ev);
    }
}
