/*
 * Receives byte-level download progress.
 */
package com.app.http.message;

/**
 * 下载进度: 已读字节数和总字节数 (未知时为 -1)
 */
public interface ProgressListener {
    void onProgress(long current, long total);
}
