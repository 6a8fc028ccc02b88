/*
 * Fills GameScoreActivity from a score response. onStart shows loading. On success handleScore
 * sets the score text, the rating count with a suffix, the rating bar and one GameScoreView per
 * grade. It then posts GameScoreAnimationTask 200 ms later to reveal the content. An error or a
 * failed check hides the load view instead.
 */
package com.app.micaihu.view.main.game;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameScoreBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.game.view.GameScoreView;
import com.app.utils.util.NumberUtils;

import java.util.List;

class GameScoreCallback extends ResponseHandler {

	final GameScoreActivity activity;

	GameScoreCallback(GameScoreActivity activity) {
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
		activity.loadView.showLoading(null);
	}

	@Override
	public void onError(VolleyError error) {
		activity.loadView.hide();
	}

	public void handleScore(DataBean<GameScoreBean> response) {
		if (response.noErrorData()) {

			GameScoreBean data = response.getData();

			String gradeScore = data.getGradeScore();

			activity.scoreText.setText(gradeScore);

			String perStartNum = data.getPerStartNum();

			activity.commentCountText.setText(perStartNum + "次评分");

			// The bar shows half the grade score, e.g. a score of "8.6" gives a rating of 4.3.
			activity.ratingBar.setRating(NumberUtils.toFloat(gradeScore, 0) / 2);

			List<GameScoreBean.Grade> gradeList = data.getGradeList();

			if (gradeList != null && !gradeList.isEmpty()) {
				// Old rows are removed first so a repeated load doesn't duplicate them; a null or
				// empty grade list keeps the previous rows.
				activity.starContainer.removeAllViews();

				int size = gradeList.size();
				for (int i = 0; i < size; i++) {
					GameScoreBean.Grade grade = gradeList.get(i);
					GameScoreView scoreView = new GameScoreView(activity,
							grade.getTitle(), NumberUtils.toFloat(
									grade.getRatio(), 0));
					activity.starContainer.addView(scoreView);
				}
			}

			activity.loadView.postDelayed(new GameScoreAnimationTask(this), 200);
		} else {
			activity.loadView.hide();
		}

	}

}
