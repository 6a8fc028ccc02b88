/*
 * Builds the strip revealed while a list is pulled: a small spinner beside a main label and an
 * optional last-updated sub label, all inside pullArea, whose height is the part shown. The owner
 * drives it with setPullOffset for how far it shows and setState for which label appears and
 * whether the spinner runs; the label setters and resetStyle only restyle it. Header and footer
 * instances differ in their pull text and in which edge the fixed-height row is pinned to.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * 下拉(或上拉)时露出的提示条: 进度圈, 提示文字和上次更新时间。
 * 露出的高度由 setPullOffset 决定, 提示条本身高 ptr_header_height。
 */
public class LoadingLayout extends LinearLayout {

    /**
     * States set by the owner; RESET and PULL both show the pull label.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    private final FrameLayout pullArea;
    private final ProgressBar progressBar;
    private final TextView labelView;
    private final TextView subLabelView;
    /**
     * Full row height in pixels; PullToRefreshBase treats an offset at or beyond it as fully
     * revealed.
     */
    final int contentHeight;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    private int state = STATE_RESET;
    /**
     * Last height applied to pullArea, never negative.
     */
    private int offset;

    LoadingLayout(Context context, boolean fromStart) {
        super(context);
        setOrientation(VERTICAL);
        contentHeight = getResources().getDimensionPixelSize(R.dimen.ptr_header_height);
        // The header gets the pull-down text and the footer the pull-up text.
        pullLabel = context.getString(fromStart ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
        releaseLabel = context.getString(R.string.ptr_release_label);
        refreshingLabel = context.getString(R.string.ptr_refreshing_label);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        row.addView(progressBar);
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(VERTICAL);
        labels.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView = new TextView(context);
        labelView.setTextSize(14);
        labels.addView(labelView);
        subLabelView = new TextView(context);
        subLabelView.setTextSize(11);
        subLabelView.setVisibility(GONE);
        labels.addView(subLabelView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gap between spinner and labels: a sixth of the row height.
        lp.leftMargin = contentHeight / 6;
        row.addView(labels, lp);

        pullArea = new FrameLayout(context);
        // The row keeps contentHeight while pullArea grows from 0. A header pins it to the bottom,
        // so the row's lower edge, next to the content, shows first; a footer pins it to the top.
        pullArea.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight,
                fromStart ? Gravity.BOTTOM : Gravity.TOP));
        // Starts at height 0, so nothing shows until setPullOffset.
        addView(pullArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        resetStyle();
        setState(STATE_RESET);
    }

    /** 露出的高度(像素) */
    void setPullOffset(int px) {
        // Negative offsets clamp to 0, and repeating the current value skips the layout pass.
        px = Math.max(0, px);
        if (px == offset) {
            return;
        }
        offset = px;
        pullArea.getLayoutParams().height = px;
        pullArea.requestLayout();
    }

    int getPullOffset() {
        return offset;
    }

    void setState(int newState) {
        state = newState;
        // The spinner shows only while refreshing.
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_RELEASE:
                labelView.setText(releaseLabel);
                break;
            case STATE_REFRESHING:
                labelView.setText(refreshingLabel);
                break;
            default:
                labelView.setText(pullLabel);
                break;
        }
    }

    int getState() {
        return state;
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        // Reapplying the current state puts the new text on screen at once if that label is the
        // one showing.
        setState(state);
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
        setState(state);
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
        setState(state);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        subLabelView.setText(label);
        // Null or empty text hides the sub label so it takes no space.
        subLabelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /** 恢复默认的背景和文字颜色 */
    public void resetStyle() {
        setBackgroundColor(Color.TRANSPARENT);
        int color = getResources().getColor(R.color.ptr_text_color);
        labelView.setTextColor(color);
        subLabelView.setTextColor(color);
    }

    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    CharSequence getLabel() {
        return labelView.getText();
    }

    boolean isProgressShown() {
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
