/*
 * Passes debounced clicks on to GameDescView.onClick. ButterKnife's DebouncingOnClickListener
 * drops quick repeat clicks, so a fast double tap reaches the shared handler only once.
 */
package com.app.micaihu.view.main.game.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GameDescBinderPressListener extends DebouncingOnClickListener {
    final GameDescView$$ViewBinder binder;
    final GameDescView view;

    GameDescBinderPressListener(GameDescView$$ViewBinder gameDescView$$ViewBinder, GameDescView gameDescView) {
        this.binder = gameDescView$$ViewBinder;
        this.view = gameDescView;
    }

    @Override
    public void doClick(View view) {
        this.view.onClick(view);
    }
}
