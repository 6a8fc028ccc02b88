/*
 * Gson type token capturing DataBean<GameScoreBean> so the score page response keeps its generic
 * type when parsed; the activity is only stored.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameScoreBean;
import com.google.gson.reflect.TypeToken;

class GameScoreTypeToken extends
		TypeToken<DataBean<GameScoreBean>> {

	final GameScoreActivity activity;

	GameScoreTypeToken(GameScoreActivity activity) {
		super();
		this.activity = activity;
	}
}
