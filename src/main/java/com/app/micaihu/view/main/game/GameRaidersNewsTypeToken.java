/*
 * Gson type token capturing DataBean<GameRaidersContent> so the article response keeps its generic
 * type when parsed; the activity is only stored.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.google.gson.reflect.TypeToken;

class GameRaidersNewsTypeToken extends
		TypeToken<DataBean<GameRaidersContent>> {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsTypeToken(GameRaidersNewsActivity activity) {
		super();
		this.activity = activity;
	}
}
