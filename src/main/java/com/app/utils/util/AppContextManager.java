/*
 * Singleton that returns the context held by UtilsConfig, read again on every call, so it reflects
 * whatever context is set there at that moment.
 */
package com.app.utils.util;

import android.content.Context;

/**
 * 取得应用上下文 (即 UtilsConfig 中设置的上下文)
 */
public class AppContextManager {
    private static final AppContextManager instance = new AppContextManager();

    public static AppContextManager getInstance() {
        return instance;
    }

    private AppContextManager() {
    }

    public Context getContext() {
        return UtilsConfig.getInstance().getContext();
    }
}
