/*
 * Eager singleton whose getGson delegates to GsonUtil, so callers get the same Gson object as
 * GsonUtil and JsonHelper.
 */
package com.app.utils.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例 (与 GsonUtil 同一个)
 */
public class JsonUtil {
    private static final JsonUtil instance = new JsonUtil();

    public static JsonUtil getInstance() {
        return instance;
    }

    private JsonUtil() {
    }

    public Gson getGson() {
        return GsonUtil.getInstance().getGson();
    }
}
