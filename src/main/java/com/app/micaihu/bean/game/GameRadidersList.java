/*
 * Wraps one response's list of game strategy articles, returned as held.
 */
package com.app.micaihu.bean.game;

import java.util.List;

/**
 * 游戏攻略列表
 */
public class GameRadidersList {

    private List<GameRaidersEntity> strategyList;

    public List<GameRaidersEntity> getStrategyList() {
        return strategyList;
    }
}
