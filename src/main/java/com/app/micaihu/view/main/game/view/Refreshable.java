package com.app.micaihu.view.main.game.view;

/**
 * Single-method contract: reload asks the implementer to load its content again.
 */
public interface Refreshable {
    void reload();
}
