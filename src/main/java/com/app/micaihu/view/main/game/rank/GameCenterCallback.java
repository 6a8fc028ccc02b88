/*
 * Handles the game center reply for the fragment it holds, merging the returned games into the
 * fragment's list and driving its loading states. On start it shows loading and, for a pull-down
 * refresh, tells the rank listener; on error it shows a network error. A successful reply is
 * de-duplicated, then replaces the list, is spliced into it at server-chosen positions, or is
 * appended. After that a rank placeholder is placed and the adapter is created or refreshed.
 */
package com.app.micaihu.view.main.game.rank;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.game.GameCenterList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.game.adapter.GameCenterAdapter;
import com.app.utils.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

class GameCenterCallback extends ResponseHandler {

    final GameCenterFragment fragment;
    /**
     * True for a refreshing load; false appends the page to the end of the list.
     */
    final boolean refresh;

    GameCenterCallback(GameCenterFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object voSuccess) {
        DataBean<GameCenterList> results = (DataBean<GameCenterList>) voSuccess;
        handleResponse(results);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showState(2, null);
        // refreshMode 1 marks a pull-down refresh, and only then is the rank listener told that a
        // refresh began.
        if (refresh && fragment.refreshMode == 1 && fragment.rankListener != null) {
            fragment.rankListener.onRefreshStart();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (refresh && fragment.refreshMode == 1 && fragment.rankListener != null) {
            fragment.rankListener.stopRefresh();
        }
        fragment.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleResponse(DataBean<GameCenterList> results) {
        if (results.noErrorData()) {

            List<GameCenterEntity> items = results.getData().getGameList();

            if (items != null && items.size() > 0) {

                if (fragment.items == null) {
                    fragment.items = new ArrayList<>();
                }

                // 去重
                fragment.removeDuplicates(items, results.getData().getRandPosition());

                // After removeDuplicates, every game in the reply may have been a repeat; the load
                // then ends with nothing added.
                if (items.isEmpty()) {

                    fragment.showState(3, null);

                } else {

                    if (refresh) {

                        // Mode 0 replaces the whole list with this page, which also drops any rank
                        // placeholder; the rank entry is re-added below.
                        if (fragment.refreshMode == 0) {

                            fragment.items.clear();
                            fragment.items.addAll(items);

                        } else {

                            // Mode 1 first removes the old rank placeholder so that the positions
                            // below refer to the real games.
                            if (fragment.rankPosition > -1) {

                                if (null != fragment.items && fragment.rankPosition < fragment.items.size())
                                    fragment.items.remove(fragment.rankPosition);
                            }

                            List<String> randomPositions = results.getData().getRandPosition();

                            if (randomPositions == null || randomPositions.isEmpty()) {

                                fragment.items.addAll(0, items);

                            } else {

                                if (!items.isEmpty()) {

                                    int index = 0;

                                    // Random positions are 1-based and applied in order to the
                                    // growing list, pairing the i-th position with the i-th game.
                                    // With 10 games and positions "3" and "5", the first new game
                                    // lands at index 2 and the second at index 4. A position out
                                    // of range, or one past the new games, is skipped, and that
                                    // game is not added.
                                    for (int i = 0; i < randomPositions.size(); i++) {
                                        index = NumberUtils.parseInt(randomPositions.get(i), -1) - 1;
                                        if (i < items.size() && index >= 0 && index < fragment.items.size()) {
                                            fragment.items.add(index, items.get(i));
                                        }
                                    }
                                }
                            }

                        }

                        GameCenterEntity rankEntity = fragment.buildRankEntity(results);

                        if (null != rankEntity) {

                            fragment.rankEntity = rankEntity;

                            // The server's rank position is clamped: at or past the list end it
                            // becomes the last index, so 12 with 8 games gives 7, and a negative
                            // value falls back to 0.
                            int rankListPosition = 0;

                            if (results.getData().getRankListPosition() >= fragment.items.size()) {
                                rankListPosition = fragment.items.size() - 1;
                            } else if (results.getData().getRankListPosition() >= 0) {
                                rankListPosition = results.getData().getRankListPosition();
                            }

                            if (rankListPosition >= 0 && rankListPosition < fragment.items.size()) {
                                fragment.rankPosition = rankListPosition;
                            }
                        }

                        // When no rank list came back, the earlier rank entry and position are
                        // reused here.
                        if (fragment.rankPosition > -1 && null != fragment.rankEntity)
                            fragment.items.add(fragment.rankPosition, fragment.rankEntity);

                    } else {
                        fragment.items.addAll(items);
                    }


                    // The first successful load creates the adapter with the rank list; later
                    // loads replace the rank list only when it is non-empty, then notify the
                    // change.
                    if (fragment.adapter == null) {

                        List<GameCenterEntity> rankList = results.getData().getRankList();

                        fragment.adapter = new GameCenterAdapter(fragment.items, fragment.activity, rankList);
                        fragment.listView.setAdapter(fragment.adapter);

                    } else {

                        // The cast needs the adapter to be a GameCenterAdapter; a failure is
                        // printed and the list is still refreshed.
                        try {

                            List<GameCenterEntity> rankList = results.getData().getRankList();
                            if (null != rankList && rankList.size() > 0)
                                ((GameCenterAdapter) fragment.adapter).setRankList(rankList);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        fragment.adapter.notifyDataSetChanged();
                    }

                    fragment.showState(3, null);
                }
            } else {
                // A reply with no games at all gets its empty state through setLoadingState, which
                // shows it after a delay.
                fragment.setLoadingState(4, R.drawable.empty_icon_news, "暂无游戏");
            }
        } else {
            fragment.showState(1, results.getUnderstoodMsg());
        }
    }
}
