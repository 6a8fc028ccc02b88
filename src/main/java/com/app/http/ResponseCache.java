/*
 * Records a response's status code and headers for the callbacks that receive it. It also holds
 * the list of header callbacks to tell.
 */
package com.app.http;

import com.app.http.callback.HeaderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 一次请求的响应状态: 状态码, 响应头, 是否来自缓存, 以及要通知响应头的回调
 */
public class ResponseCache {
    /**
     * 0 until setResponse is called, so isSuccessful is false before any response.
     */
    private int status;
    /**
     * Starts as an empty header set rather than null, so getHeaders is usable before a response.
     */
    private Headers headers = new Headers.Builder().build();
    private boolean fromCache;
    private final List<HeaderCallback> headerCallbacks = new ArrayList<>();

    /** 记下响应的状态码和响应头 */
    public void setResponse(Response response) {
        status = response.code();
        headers = response.headers();
    }

    public boolean isSuccessful() {
        // Any 2xx counts as success, 206 included.
        return status >= 200 && status < 300;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getStatus() {
        return status;
    }

    public Headers getHeaders() {
        return headers;
    }

    public List<HeaderCallback> getHeaderCallbacks() {
        // The live list; callbacks are added to it directly.
        return headerCallbacks;
    }
}
