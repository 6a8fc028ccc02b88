/*
 * Gson type token capturing DataBean<GameRaidersContent> so the video page response keeps its
 * generic type when parsed; the activity is only stored.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.google.gson.reflect.TypeToken;

class GameRaidersVideoTypeToken extends
		TypeToken<DataBean<GameRaidersContent>> {

	final GameRaidersVideoActivity activity;

	GameRaidersVideoTypeToken(GameRaidersVideoActivity activity) {
		super();
		this.activity = activity;
	}
}
