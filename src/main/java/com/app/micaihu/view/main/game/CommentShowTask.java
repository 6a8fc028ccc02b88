/*
 * A Runnable that makes the given activity's menu panel visible when it runs.
 */
package com.app.micaihu.view.main.game;

import android.view.View;

class CommentShowTask implements Runnable {
	final GameCommentActivity activity;

	CommentShowTask(GameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.menuLayout.setVisibility(View.VISIBLE);
	}
}
