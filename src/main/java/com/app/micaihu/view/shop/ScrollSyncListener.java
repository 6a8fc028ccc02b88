/*
 * Forwards each vertical scroll offset of the detail news view to the activity's updateAuthorBar,
 * ignoring the horizontal and old offsets.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.custom.view.dataview.DetailNewsView;

/**
 * 滚动同步监听
 */
final class ScrollSyncListener implements DetailNewsView.ScrollListener {

    final CommodityDetailActivity activity;

    ScrollSyncListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void scroll(int x, int y, int oldx, int oldy) {
        activity.updateAuthorBar(y);
    }
}
