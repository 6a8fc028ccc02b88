/*
 * Captures the full generic type of a game center reply so the request can parse the JSON into a
 * DataBean of GameCenterList.
 */
package com.app.micaihu.view.main.game.rank;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterList;
import com.google.gson.reflect.TypeToken;

class GameCenterTypeToken extends TypeToken<DataBean<GameCenterList>> {
    final GameCenterFragment fragment;

    GameCenterTypeToken(GameCenterFragment fragment) {
        this.fragment = fragment;
    }
}
