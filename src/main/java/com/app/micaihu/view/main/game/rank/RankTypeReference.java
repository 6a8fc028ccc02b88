/*
 * Keeps the generic type DataBean<List<GameCenterEntity>> at runtime, so loadData can pass it to
 * postData for parsing; the stored fragment is not used here.
 */
package com.app.micaihu.view.main.game.rank;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RankTypeReference extends TypeToken<DataBean<List<GameCenterEntity>>> {
    final RankFragment fragment;

    RankTypeReference(RankFragment fragmentReference) {
        fragment = fragmentReference;
    }
}
