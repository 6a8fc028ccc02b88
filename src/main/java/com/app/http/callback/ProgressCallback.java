/*
 * A request callback told of every response, whether it succeeded or not.
 */
package com.app.http.callback;

import com.app.http.ResponseCache;

/**
 * 收到响应 (不论成功与否) 时回调
 */
public interface ProgressCallback extends RequestHelper {
    void onResponse(ResponseCache response);
}
