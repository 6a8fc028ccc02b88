/*
 * Lets onSingleClick run at most once per 500 ms for each listener instance and drops clicks that
 * arrive inside that window.
 */
package com.app.micaihu.custom.components;

import android.view.View;

/**
 * 防抖动的点击监听器
 * 防止快速连续点击触发多次同一事件
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    
    private long lastClickTime = 0L;
    public static final int CLICK_INTERVAL_MS = 500;
    
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 500 ms after the last accepted one is still
        // ignored. The window restarts only on accepted clicks.
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        }
    }
    
    /**
     * 真正的点击事件处理方法
     * 子类需要实现此方法而非onClick
     */
    public abstract void onSingleClick(View v);
}
