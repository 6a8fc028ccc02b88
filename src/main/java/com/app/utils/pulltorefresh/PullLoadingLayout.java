/*
 * Extends the strip with an optional fixed view below it, shown through setHeaderEnabled. Clicks
 * on that view go to the stored OnRefreshListener's onSearchClick, and PullToRefreshBase reads the
 * same listener for pull-down and pull-up callbacks.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.utils.pulltorefresh.extras.header.OnRefreshListener;

/**
 * 列表两端的提示条; 头部的那一个还可以带一个固定显示的头部布局(如搜索栏)。
 */
public class PullLoadingLayout extends LoadingLayout implements View.OnClickListener {

    private final FrameLayout headerContainer;
    private OnRefreshListener onRefreshListener;

    PullLoadingLayout(Context context, boolean fromStart) {
        super(context, fromStart);
        headerContainer = new FrameLayout(context);
        headerContainer.setVisibility(GONE);
        // Added after the strip, so it sits below it; hidden until enabled.
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 头部布局: 显示在提示条下面, 点击它回调 onSearchClick */
    public void setHeaderLayout(int layoutId) {
        // The previous layout is dropped first, so only one header view exists.
        headerContainer.removeAllViews();
        View header = LayoutInflater.from(getContext()).inflate(layoutId, headerContainer, false);
        headerContainer.addView(header);
        bindClicks(header);
    }

    private void bindClicks(View view) {
        // The header's root always gets the listener; descendants get it only if they are already
        // clickable, recursing through every group.
        if (view == headerContainer.getChildAt(0) || view.isClickable()) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    public void setHeaderEnabled(boolean enabled) {
        headerContainer.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    @Override
    public void onClick(View v) {
        if (onRefreshListener != null) {
            onRefreshListener.onSearchClick(v);
        }
    }
}
