/*
 * Runnable that, unless the activity is finishing, binds the comment list to the activity and
 * loads comments for the article id and tag; content must already be set.
 */
package com.app.micaihu.view.main.game;

class GameRaidersNewsCommentsTask implements Runnable {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsCommentsTask(GameRaidersNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {

			activity.commentList.setActivity(activity);

			// 加载评论
			activity.commentList.load(activity,
					activity.content.getArticleId(),
					activity.tag);
		}
	}
}
