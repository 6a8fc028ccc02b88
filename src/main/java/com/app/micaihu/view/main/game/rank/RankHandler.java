/*
 * Redraws the ranking fragment on the currently selected tab of GameRankingFragment when a message
 * with what 1 arrives; messages with any other code do nothing.
 */
package com.app.micaihu.view.main.game.rank;

import android.os.Handler;
import android.os.Message;

class RankHandler extends Handler {
    final GameRankingFragment tabs;

    RankHandler(GameRankingFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The entry at currentPage is cast to RankFragment; a null entry is skipped.
                RankFragment currFragment = (RankFragment) tabs.fragments.get(tabs.currentPage);
                if (currFragment != null) {
                    currFragment.refresh();
                }
                break;
        }
    }
}
