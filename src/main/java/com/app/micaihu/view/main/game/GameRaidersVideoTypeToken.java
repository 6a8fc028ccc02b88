package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameRaidersContent;
import com.b.a.c.a_2;

/**
 * Type holder for DataBean<GameRaidersContent> used by the video request.
 */
class GameRaidersVideoTypeToken extends
		a_2<DataBean<GameRaidersContent>> {

	final GameRaidersVideoActivity activity;

	GameRaidersVideoTypeToken(GameRaidersVideoActivity activity) {
		super();
		this.activity = activity;
	}
}
