package com.app.micaihu.view.main.game.rank;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterList;
import com.b.a.c.a_2;

/**
 * getType() gives the response type passed to requestPost, DataBean<GameCenterList>.
 */
class GameCenterTypeToken extends a_2<DataBean<GameCenterList>> {
    final GameCenterFragment fragment;

    GameCenterTypeToken(GameCenterFragment fragment) {
        this.fragment = fragment;
    }
}
