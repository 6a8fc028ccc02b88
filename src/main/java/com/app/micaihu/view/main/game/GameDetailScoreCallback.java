/*
 * Applies a score response to the game content GameDetailActivity already holds. handleScore
 * copies the grade score and per-star count into activity.gameContent. It then refreshes the
 * description view's scores and sets the rating bar from the content's latest star value.
 * gameContent must be loaded first, as GameDetailCallback does. onError is empty, so a failed
 * request leaves the previous scores in place.
 */
package com.app.micaihu.view.main.game;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameScoreBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.NumberUtils;

class GameDetailScoreCallback extends ResponseHandler {

	final GameDetailActivity activity;

	GameDetailScoreCallback(GameDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		DataBean<GameScoreBean> response = (DataBean<GameScoreBean>) result;
		handleScore(response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onError(VolleyError error) {
	}

	public void handleScore(DataBean<GameScoreBean> response) {
		if (response.noErrorData()) {

			GameScoreBean data = response.getData();

			String gradeScore = data.getGradeScore();
			String perStartNum = data.getPerStartNum();

			activity.gameContent.setGradeScore(gradeScore);
			activity.gameContent.setPerStartNum(perStartNum);

			if (activity.descView != null) {
				activity.descView.refreshScores();
			}

			if (activity.ratingBar != null) {
				activity.ratingBar.setRating(NumberUtils.toFloat(
						activity.gameContent.getLatestStar(), 0));
			}
		}
	}

}
