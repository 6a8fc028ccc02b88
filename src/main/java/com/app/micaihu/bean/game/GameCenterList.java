/*
 * Game-center page data: a game list, a rank list, random positions, and the position at which the
 * rank list is placed.
 */
package com.app.micaihu.bean.game;

import java.util.List;

public class GameCenterList {
	/*
	 * "rankListPosition": "1", 
	 * "gameList": [], 
	 * "randPosition": [], 
	 * "rankList": []
	 */
	private int rankListPosition;
	private List<GameCenterEntity> gameList;
	private List<String> randPosition;
	private List<GameCenterEntity> rankList;

	public List<GameCenterEntity> getGameList() {
		return gameList;
	}

	public void setGameList(List<GameCenterEntity> gameList) {
		this.gameList = gameList;
	}

	/**
	 * The stored position is 1-based and the getter returns a 0-based index: 1 gives 0 and 3 gives
	 * 2. An unset value of 0 gives -1, which is not a valid list index.
	 */
	public int getRankListPosition() {
		// 转成下标
		return rankListPosition - 1;

	}

	public void setRankListPosition(int rankListPosition) {
		this.rankListPosition = rankListPosition;
	}

	public List<String> getRandPosition() {
		return randPosition;
	}

	public void setRandPosition(List<String> randPosition) {
		this.randPosition = randPosition;
	}

	public List<GameCenterEntity> getRankList() {
		return rankList;
	}

	public void setRankList(List<GameCenterEntity> rankList) {
		this.rankList = rankList;
	}
}
