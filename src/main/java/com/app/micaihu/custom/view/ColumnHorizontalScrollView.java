/*
 * Works out the channel strip's item width and keeps the end shades up to date. initColumns
 * divides the screen width by visibleCount to get itemWidth, stores the channel count, content and
 * shades, and sets the shades at once; every scroll then refreshes them.
 */
package com.app.micaihu.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The channel strip: visibleCount channels share the screen width, and the shades at either end
 * show while more channels lie that way.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /** 每屏显示的频道数 */
    public int visibleCount = 4;

    /**
     * Width of one channel; 0 until initColumns runs.
     */
    private int itemWidth;
    private int columnCount;
    private View content;
    private ImageView leftShade, rightShade;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initColumns(Activity activity, int screenWidth, int columnCount, LinearLayout content,
                            ImageView leftShade, ImageView rightShade, RelativeLayout container) {
        // Math.max guards against a visibleCount of 0; for example, 1080 / 4 gives 270.
        this.itemWidth = screenWidth / Math.max(visibleCount, 1);
        this.columnCount = columnCount;
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        updateShades(getScrollX());
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    private void updateShades(int scrollX) {
        // Shades only appear when there are more channels than fit, for example 6 channels with 4
        // visible.
        boolean scrolls = columnCount > visibleCount;
        if (leftShade != null) {
            leftShade.setVisibility(scrolls && scrollX > 0 ? VISIBLE : GONE);
        }
        if (rightShade != null) {
            // Before layout the measured widths are 0, so they are estimated from itemWidth. For
            // example, 6 channels of 270 make 1620, and in a 1080-wide view the right shade shows
            // until scrollX reaches 540.
            int contentWidth = content != null && content.getWidth() > 0 ? content.getWidth() : itemWidth * columnCount;
            int width = getWidth() > 0 ? getWidth() : itemWidth * visibleCount;
            rightShade.setVisibility(scrolls && scrollX + width < contentWidth ? VISIBLE : GONE);
        }
    }
}
