/*
 * Carries a finished request's call, tag, callback and response state to the main thread.
 */
package com.app.http.message;

import com.app.http.ResponseCache;
import com.app.http.callback.RequestHelper;

import okhttp3.Call;

/**
 * 交给主线程的请求结果
 */
public class CallbackMessage {
    public Object requestTag;
    public RequestHelper callback;
    public ResponseCache response;
    public Call call;
}
