package com.app.micaihu.view.main.game;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameContent;
import com.b.a.c.a_2;

/**
 * Type holder for DataBean<GameContent> used by the detail request.
 */
class GameDetailTypeToken extends a_2<DataBean<GameContent>> {

	final GameDetailActivity activity;

	GameDetailTypeToken(GameDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
