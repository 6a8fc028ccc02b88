/*
 * Receives one download's lifecycle events, addressed by the URL key. onInstalled instead receives
 * the installed package name as its key.
 */
package com.app.downloader.callback;

import com.app.downloader.DownloadResult;

/**
 * 下载任务的监听者 (例如下载按钮), key 为下载地址的标识 (Downloader.keyOf)
 */
public interface DownloadListener {
    String getKey();

    void onPrepare(String key);

    void onProgress(String key, int num);

    void onPause(String key, int num);

    void onCancel(String key);

    void onComplete(String key, DownloadResult downloadResult);

    /** key 为安装完成的包名 */
    void onInstalled(String key);
}
