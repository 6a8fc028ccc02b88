/*
 * Gson type token capturing DataBean<GameContent> so the detail response is parsed with its
 * generic type; the activity is only stored.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameContent;
import com.google.gson.reflect.TypeToken;

class GameDetailTypeToken extends TypeToken<DataBean<GameContent>> {

	final GameDetailActivity activity;

	GameDetailTypeToken(GameDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
