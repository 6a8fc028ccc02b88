/*
 * Applies the same 500 ms debounce to adapter item clicks. Each listener instance keeps its own
 * last accepted time. Accepted clicks reach onSingleItemClick with only the clicked row view;
 * position and id are not forwarded.
 */
package com.app.micaihu.custom.components;

import android.view.View;
import android.widget.AdapterView;

/**
 * 防抖动的ListView/GridView项点击监听器
 * 通过时间间隔限制实现的点击防抖动功能
 */
public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    private long lastClickTime = 0;
    public static final int CLICK_INTERVAL_MS = 500; // 500毫秒内不重复处理点击
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = System.currentTimeMillis();
            // 检查是否超过点击间隔时间
            if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
                // One window is shared by all rows, so tapping a different item within 500 ms is
                // also dropped.
                lastClickTime = currentTime;
                // 触发单个点击事件
                onSingleItemClick(view);
            }
    }
    
    /**
     * 处理单个项目点击事件
     */
    public abstract void onSingleItemClick(View view);
}
