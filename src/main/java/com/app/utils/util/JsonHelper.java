/*
 * Eager singleton whose getParser returns the Gson owned by GsonUtil rather than creating its own,
 * so it shares that configuration.
 */
package com.app.utils.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例 (与 GsonUtil 同一个)
 */
public class JsonHelper {
    private static final JsonHelper instance = new JsonHelper();

    public static JsonHelper getInstance() {
        return instance;
    }

    private JsonHelper() {
    }

    public Gson getParser() {
        return GsonUtil.getInstance().getGson();
    }
}
