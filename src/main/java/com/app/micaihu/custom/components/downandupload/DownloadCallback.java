/*
 * The contract a download reports through: onLoading repeatedly while it runs and onResult with
 * the outcome, both keyed so one listener can follow several downloads.
 */
package com.app.micaihu.custom.components.downandupload;

import com.app.downloader.DownloadResult;

/**
 * What a game download reports while it runs: progress (num in percent, bytes loaded of total,
 * whether it is paused) and the result at the end, each with the download's key.
 */
public interface DownloadCallback {

    void onLoading(int num, long loaded, long total, boolean pause, String key);

    void onResult(String key, DownloadResult downloadResult);
}
