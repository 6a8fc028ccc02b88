package com.app.http.message;

import com.app.http.ResponseCache;

/**
 * 交给主线程的响应头和状态码
 */
public class StatusMessage {
    public Object requestTag;
    public ResponseCache info;
}
