/*
 * Carries a download state and result to its listener on the main thread, tagged with the request.
 */
package com.app.http.message;

/**
 * 交给主线程的下载状态
 */
public class DownloadMessage {
    public Object requestTag;
    public DownloadStateListener listener;
    public int state;
    public Object result;

    public interface DownloadStateListener {
        void onDownload(int state, Object result);
    }
}
