/*
 * Called with a response's headers, with or without its status code.
 */
package com.app.http.callback;

import java.util.List;
import java.util.Map;

/**
 * 收到响应头 (和状态码) 时回调
 */
public interface HeaderCallback {
    void onHeaders(Map<String, List<String>> headers);

    void onHeadersAndStatus(Map<String, List<String>> headers, int status);
}
