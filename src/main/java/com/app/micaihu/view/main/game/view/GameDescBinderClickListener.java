/*
 * Forwards clicks to GameDescView.onClick through ButterKnife's DebouncingOnClickListener, which
 * ignores a rapid repeat click until the first has been handled, so one tap does not trigger
 * twice.
 */
package com.app.micaihu.view.main.game.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GameDescBinderClickListener extends DebouncingOnClickListener {
    final GameDescView$$ViewBinder binder;
    final GameDescView view;

    GameDescBinderClickListener(GameDescView$$ViewBinder gameDescView$$ViewBinder, GameDescView gameDescView) {
        this.binder = gameDescView$$ViewBinder;
        this.view = gameDescView;
    }

    @Override
    public void doClick(View view) {
        this.view.onClick(view);
    }
}
