/*
 * Handles taps on GameDescView's strategy list, using the strategies held by StrategyListRunnable.
 * It opens the news or video raiders screen for the tapped article and passes its article id and
 * game id as parameter1 and parameter2.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.bean.game.GameRaidersEntity;
import com.app.micaihu.view.main.game.GameRaidersNewsActivity;
import com.app.micaihu.view.main.game.GameRaidersVideoActivity;

class StrategyItemClickListener implements AdapterView.OnItemClickListener {
    final StrategyListRunnable task;

    StrategyItemClickListener(StrategyListRunnable task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (task.strategies != null && task.view.activity != null) {
            // The position is clamped because the optional footer sits at index size. Example:
            // with 4 strategies a footer tap at position 4 is clamped to 3, the last strategy.
            if (position >= task.strategies.size()) {
                position = task.strategies.size() - 1;
            } else if (position < 0) {
                position = 0;
            }

             GameRaidersEntity article = (GameRaidersEntity) task.strategies.get(position);
             // A null entry in the list is skipped without navigating.
             if (article != null) {
                 Intent intent = new Intent();
                 intent.putExtra("parameter1", article.getArticleId());
                 intent.putExtra("parameter2", article.getGameId());
                 // Only article types "24" and "25" open a screen; any other type returns early.
                 if (TextUtils.equals(article.getArticleType(), "24")) {
                     intent.setClass(task.view.activity, GameRaidersNewsActivity.class);
                 } else if (TextUtils.equals(article.getArticleType(), "25")) {
                     intent.setClass(task.view.activity, GameRaidersVideoActivity.class);
                 } else {
                     return;
                 }

                 task.view.activity.startActivity(intent);
             }
        }
    }
}
