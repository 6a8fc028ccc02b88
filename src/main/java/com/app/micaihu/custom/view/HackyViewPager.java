/*
 * Wraps both of ViewPager's touch entry points in a catch for IllegalArgumentException.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages that handle their own touches (zoomed pictures, nested lists): a touch
 * stream the pager can no longer track is dropped instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The pager can throw this when a pointer it was tracking is missing from the event;
            // answering false drops that one event and paging carries on.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event unhandled here instead of letting the exception
            // escape.
            return false;
        }
    }
}
