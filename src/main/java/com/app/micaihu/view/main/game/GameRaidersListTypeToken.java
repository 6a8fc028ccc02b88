/*
 * Gson type token capturing DataBean<GameRadidersList> so the strategy list response keeps its
 * generic type when parsed; the activity is only stored.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRadidersList;
import com.google.gson.reflect.TypeToken;

class GameRaidersListTypeToken extends
		TypeToken<DataBean<GameRadidersList>> {

	final GameRaidersListActivity activity;

	GameRaidersListTypeToken(GameRaidersListActivity activity) {
		super();

		this.activity = activity;
	}
}
