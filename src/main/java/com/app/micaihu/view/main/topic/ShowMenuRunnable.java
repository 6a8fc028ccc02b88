/*
 * Makes the menu panel visible; posted with a 100 ms delay after the expression panel switches
 * input mode.
 */
package com.app.micaihu.view.main.topic;

import android.view.View;

/** 展示面板 */
class ShowMenuRunnable implements Runnable {
	final PostSendActivity2 activity;

	ShowMenuRunnable(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.menuLayout.setVisibility(View.VISIBLE);
	}
}
