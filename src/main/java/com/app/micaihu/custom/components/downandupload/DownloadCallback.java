package com.app.micaihu.custom.components.downandupload;

import com.app.downloader.DownloadResult;

/**
 * 下载任务的回调, 在主线程上调用; key 为下载地址的标识 (Downloader.keyOf)
 */
public interface DownloadCallback {
    /** num: 百分比进度; loaded / total: 字节数 (total 未知时为 -1) */
    void onLoading(int num, long loaded, long total, boolean pause, String key);

    void onResult(String key, DownloadResult downloadResult);
}
