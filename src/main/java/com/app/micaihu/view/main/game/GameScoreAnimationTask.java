/*
 * Runnable posted by GameScoreCallback after a successful load; it hides the activity's title and
 * switches the load view to its content.
 */
package com.app.micaihu.view.main.game;

class GameScoreAnimationTask implements Runnable {

	final GameScoreCallback callback;

	GameScoreAnimationTask(GameScoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.setTitleVisible(false);
		callback.activity.loadView.showContent();
	}
}
