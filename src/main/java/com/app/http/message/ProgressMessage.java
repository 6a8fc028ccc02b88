/*
 * Carries bytes read and the total to a progress listener on the main thread, tagged with the
 * request.
 */
package com.app.http.message;

/**
 * 交给主线程的进度消息
 */
public class ProgressMessage {
    public Object requestTag;
    public ProgressListener listener;
    public long current;
    public long total;

    public ProgressMessage(Object requestTag, ProgressListener listener, long current, long total) {
        this.requestTag = requestTag;
        this.listener = listener;
        this.current = current;
        this.total = total;
    }
}
