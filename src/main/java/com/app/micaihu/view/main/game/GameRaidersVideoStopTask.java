/*
 * Runnable that releases every game video player through the static JCVideoPlayerGame call, then
 * clears the activity's videoWindowShown flag.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.videoplayer.JCVideoPlayerGame;

class GameRaidersVideoStopTask implements Runnable {

	final GameRaidersVideoActivity activity;

	GameRaidersVideoStopTask(GameRaidersVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JCVideoPlayerGame player = activity.videoView.videoPlayer;
		JCVideoPlayerGame.releaseAllVideos();
		
		activity.videoWindowShown = false;
	}
}
