/*
 * Sizes the menu panel to fill the screen below the bottom bar. Its height is the screen height
 * minus the bar's bottom edge, e.g. 1920 - 1200 = 720. The bar is then tagged so later focus
 * changes skip the resize.
 */
package com.app.micaihu.view.main.topic;

import android.view.ViewGroup.LayoutParams;

import com.app.utils.util.ScreenUtil;

/** 调整底部菜单布局参数 */
class ResizeBottomRunnable implements Runnable {
	final PostSendActivity2 activity;

	ResizeBottomRunnable(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		activity.bottomView.getLocationOnScreen(location);
		float y = location[1] + activity.bottomView.getHeight();
		int height = (int) (ScreenUtil.getHeight() - y);
		LayoutParams lp = activity.menuLayout.getLayoutParams();
		lp.height = height;
		activity.bottomView.setTag(true);
	}
}
