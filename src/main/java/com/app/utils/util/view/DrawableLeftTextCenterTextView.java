/*
 * Centers a left compound drawable and its text together as one block: gravity is pinned to the
 * left so the block starts at the left padding, and onDraw shifts the whole drawing right by half
 * of the free width.
 */
package com.app.utils.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标和文字作为一个整体水平居中的 TextView。
 */
public class DrawableLeftTextCenterTextView extends TextView {

    public DrawableLeftTextCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftTextCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
                    + getCompoundDrawablePadding();
            // Example: width 300 and paddings of 10 each, with text 140, icon 32 and drawable
            // padding 8, give a body of 180 and space of 100, so the drawing moves 50 px; a
            // negative space means no shift.
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.save();
            canvas.translate(Math.max(0, space) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
