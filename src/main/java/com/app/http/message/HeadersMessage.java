/*
 * Carries a response's header state to the main thread, tagged with the request.
 */
package com.app.http.message;

import com.app.http.ResponseCache;

/**
 * 交给主线程的响应头
 */
public class HeadersMessage {
    public Object requestTag;
    public ResponseCache info;
}
