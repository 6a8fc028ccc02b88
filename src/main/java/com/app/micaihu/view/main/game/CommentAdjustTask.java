/*
 * Sizes the activity's menu panel to fill the screen height left below its bottom layout, then
 * tags that layout with true.
 */
package com.app.micaihu.view.main.game;

import com.app.utils.util.ScreenUtil;

class CommentAdjustTask implements Runnable {
	final GameCommentActivity activity;

	CommentAdjustTask(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] loc = new int[2];
		// 菜单面板的高度为底部布局下方剩余的屏幕高度
		activity.bottomLayout.getLocationOnScreen(loc);
		// Example: a layout whose top is at 1700 px and whose height is 120 px, on a 2000 px
		// screen, gives a 180 px panel.
		float y = loc[1] + activity.bottomLayout.getHeight();
		int height = (int) (ScreenUtil.getScreenHeight() - y);
		activity.menuLayout.getLayoutParams().height = height;
		activity.bottomLayout.setTag(true);
	}
}
