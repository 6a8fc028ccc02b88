/*
 * Click handler for the "more" footer of GameDescView's strategy list. It opens
 * GameRaidersListActivity with the game content's article id as parameter1, but only when
 * gameContent and activity are both set.
 */
package com.app.micaihu.view.main.game.view;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.view.main.game.GameRaidersListActivity;

class StrategyFooterClickListener implements View.OnClickListener {
    final StrategyListRunnable task;

    StrategyFooterClickListener(StrategyListRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.view.gameContent != null && task.view.activity != null) {
            Intent intent = new Intent(task.view.activity, GameRaidersListActivity.class);
            intent.putExtra("parameter1", task.view.gameContent.getArticleId());
            task.view.activity.startActivity(intent);
        }
    }
}
