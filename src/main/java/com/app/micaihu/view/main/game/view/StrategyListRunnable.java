/*
 * Fills GameDescView's elvAboutStrategy list with the given strategies through a RaidersAdapter
 * and installs the item click handler. When the game content asks for it, a "more" footer is added
 * first. The listeners reach the view and the list through this runnable.
 */
package com.app.micaihu.view.main.game.view;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.app.micaihu.R;
import com.app.micaihu.view.main.game.adapter.RaidersAdapter;

import java.util.List;

class StrategyListRunnable implements Runnable {
    final GameDescView view;
    final List strategies;

    StrategyListRunnable(GameDescView gameDescView, List strategies) {
        this.view = gameDescView;
        this.strategies = strategies;
    }

    @Override
    public void run() {
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is set.
        if (this.view.gameContent.getShowStrategyMore()) {
            View footer = LayoutInflater.from(view.context).inflate(R.layout.layout_textbtn_footer, null);
            footer.setOnClickListener(new StrategyFooterClickListener(this));
            ButterKnife.bind(footer);
            this.view.elvAboutStrategy.addFooterView(footer);
        }
        // This adapter is built without the extra boolean argument that the about-list runnables
        // pass.
        RaidersAdapter adapter = new RaidersAdapter(strategies, this.view.activity);
        this.view.elvAboutStrategy.setAdapter(adapter);
        this.view.elvAboutStrategy.setOnItemClickListener(new StrategyItemClickListener(this));
    }
}
