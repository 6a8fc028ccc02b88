/*
 * Turns a rightward drag that starts within 24dp of the left edge into a back gesture.
 * onInterceptTouchEvent watches the touches bound for children and takes over once a move passes
 * the touch slop and is more horizontal than vertical. onTouchEvent handles touches no child took:
 * it shifts every child by the drag distance, and on release either asks the listener to close or
 * slides the children back. The listener is fetched from the context each time it is needed.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root layout of a screen that a swipe from the left edge closes. The screen (the context, when
 * it is an OnBackListener) hears when the drag starts and is asked to close when the swipe ends
 * past a third of the width; a shorter swipe slides the content back.
 */
public class BackGestureLayout extends FrameLayout {

    public interface OnBackListener {
        void onDragStart();

        void closeOnBack();
    }

    private final int edgeWidth;
    private final int touchSlop;
    /**
     * Position of the last ACTION_DOWN; every drag distance is measured from here.
     */
    private float downX, downY;
    /**
     * fromEdge means the down landed in the edge strip; dragging means the back gesture owns the
     * touch stream.
     */
    private boolean fromEdge, dragging;

    public BackGestureLayout(Context context) {
        this(context, null);
    }

    public BackGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private OnBackListener listener() {
        return getContext() instanceof OnBackListener ? (OnBackListener) getContext() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // At density 2 the strip is 48px, so a down at x=40 counts and one at x=60 does
                // not.
                fromEdge = downX <= edgeWidth;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !dragging) {
                    float dx = ev.getX() - downX;
                    // For example, dx=30 and dy=10 with a slop of 16 starts a drag, while dy=40
                    // leaves the stream to the child's vertical scrolling.
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        startDrag();
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down only from the edge means later moves arrive here only when no
                // child took the touch.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !dragging && ev.getX() - downX > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Clamped at 0, so dragging left past the start never moves content to the
                    // left.
                    moveContent(Math.max(0, ev.getX() - downX));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    OnBackListener listener = listener();
                    // With width 1080, a release at dx=400 closes (above 360) and one at dx=300
                    // springs back; a cancel, or no listener, always springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getX() - downX > getWidth() / 3f && listener != null) {
                        listener.closeOnBack();
                    } else {
                        moveContent(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag() {
        dragging = true;
        OnBackListener listener = listener();
        if (listener != null) {
            listener.onDragStart();
        }
    }

    private void moveContent(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(x);
        }
    }
}
