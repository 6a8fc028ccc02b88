/*
 * Runnable that releases the detail page's description view and every game video player, then
 * clears the activity's videoFloating flag.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.videoplayer.JCVideoPlayerGame;

class GameDetailStopVideoTask implements Runnable {

	final GameDetailActivity activity;

	GameDetailStopVideoTask(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.descView.release();
		JCVideoPlayerGame.releaseAllVideos();
		activity.videoFloating = false;
	}
}
