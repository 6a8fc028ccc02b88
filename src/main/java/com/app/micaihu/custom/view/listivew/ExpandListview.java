/*
 * A ListView measured to the full height of all its rows, so that it can sit inside a scroll view.
 */
package com.app.micaihu.custom.view.listivew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the full height of its rows, for a list inside a scroll view.
 */
public class ExpandListview extends ListView {

    public ExpandListview(Context context) {
        super(context);
    }

    public ExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold makes the list report the total
        // height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
