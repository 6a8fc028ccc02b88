/*
 * Records the horizontal scroll view's current x offset into the activity's pendingIndex on every
 * scroll change. TaskTouchListener reads that value to decide whether swiping is disabled.
 */
package com.app.micaihu.view.user.usertask;

import com.app.micaihu.custom.view.scrollview.HorizontalScrollViewWithListener;
import com.app.micaihu.custom.view.scrollview.OnHorizontalScrollListener;

class HorizontalScrollListener implements OnHorizontalScrollListener {
    HorizontalScrollListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;

    @Override
    public void onScrollChanged(HorizontalScrollViewWithListener view, int x, int y, int oldx, int oldy) {
        activity.pendingIndex = x;
    }
}
