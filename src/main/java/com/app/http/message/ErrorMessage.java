/*
 * Carries an error code, message, cause and extra data to its listener on the main thread, tagged
 * with the request.
 */
package com.app.http.message;

/**
 * 交给主线程的错误
 */
public class ErrorMessage {
    public Object requestTag;
    public ErrorListener listener;
    public int code;
    public String message;
    public Throwable cause;
    public Object extra;
    /** 详细说明, 有时回调 onErrorWithDetail */
    public String detail;

    /**
     * Error listeners take both forms, with and without the detail text.
     */
    public interface ErrorListener {
        void onError(int code, String message, Throwable cause, Object extra);

        void onErrorWithDetail(int code, String message, Throwable cause, Object extra, String detail);
    }
}
