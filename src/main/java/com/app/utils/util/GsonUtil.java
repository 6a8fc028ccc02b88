/*
 * Holds one eagerly created Gson instance, which JsonHelper and JsonUtil also hand out, so all
 * three share the same parser.
 */
package com.app.utils.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return instance;
    }

    private GsonUtil() {
    }

    public Gson getGson() {
        return gson;
    }
}
