/*
 * Turns OkHttp headers into a map from name to values, for header callbacks.
 */
package com.app.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * 响应头的转换
 */
public class HeaderUtils {

    /** 响应头 -> 名称与全部取值 */
    public static Map<String, List<String>> convert(Headers headers) {
        if (headers == null) {
            // A null header set gives an empty, immutable map instead of null.
            return Collections.emptyMap();
        }
        return headers.toMultimap();
    }
}
