/*
 * Sizes the menu layout to fill the space from the bottom bar's lower edge to the bottom of the
 * screen, then tags the bar with true.
 */
package com.app.micaihu.view.main.topic;

import com.app.utils.util.ScreenUtil;

class ListHeightAdjuster implements Runnable {
    final PostSendActivity activity;

    ListHeightAdjuster(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        // 获取bottombar在屏幕的位置y
        activity.bottomBar.getLocationOnScreen(location);
        // Example: a bar at y 1500 with height 100 on a 1920-pixel screen gives y 1600 and a menu
        // height of 320.
        float y = location[1] + activity.bottomBar.getHeight();
        int maxY = ScreenUtil.getScreenHeight();

        int listHeight = (int) (maxY - y);
        activity.menuLayout.getLayoutParams().height = listHeight;
        activity.bottomBar.setTag(true);
    }
}
