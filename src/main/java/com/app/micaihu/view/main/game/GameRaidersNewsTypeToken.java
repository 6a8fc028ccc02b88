package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.b.a.c.a_2;

/**
 * Type holder for DataBean<GameRaidersContent> used by the article request.
 */
class GameRaidersNewsTypeToken extends
		a_2<DataBean<GameRaidersContent>> {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsTypeToken(GameRaidersNewsActivity activity) {
		super();
		this.activity = activity;
	}
}
