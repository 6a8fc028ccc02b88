/*
 * Routes debounced clicks into GameDescView.onClick. The ButterKnife base class filters out repeat
 * clicks that arrive before the first one finishes, so the handler is not run twice by one tap.
 */
package com.app.micaihu.view.main.game.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GameDescBinderTapListener extends DebouncingOnClickListener {
    final GameDescView$$ViewBinder binder;
    final GameDescView view;

    GameDescBinderTapListener(GameDescView$$ViewBinder gameDescView$$ViewBinder, GameDescView gameDescView) {
        this.binder = gameDescView$$ViewBinder;
        this.view = gameDescView;
    }

    @Override
    public void doClick(View view) {
        this.view.onClick(view);
    }
}
