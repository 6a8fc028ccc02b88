/*
 * Holds the state of one download, shared between the thread that owns the task and the Downloader
 * worker that runs it. The worker reads url, name, saveDir and tempName, and writes tempName,
 * status and progress. Other code pauses or cancels a run by setting status to "PAUSE" or
 * "CANCLE", which the worker checks between buffer reads.
 */
package com.app.downloader.task;

import com.app.downloader.callback.DownloadListener;
import com.app.micaihu.custom.components.downandupload.DownloadCallback;

import java.util.ArrayList;

/**
 * 一个下载任务: 地址, 保存目录和文件名 (完成后为 name + ".apk"), 临时文件, 状态和进度
 * 状态: INIT, PREPAREING, DOWNLOADING, PAUSE, CANCLE, COMPLETED
 */
public class DownloadTask {
    private final String url;
    private final String name;
    private final DownloadCallback callback;
    /**
     * A plain ArrayList with no synchronization. Downloader iterates over a copy of it on the main
     * thread.
     */
    private final ArrayList<DownloadListener> listeners = new ArrayList<>();
    /**
     * Empty means the HttpConfig download directory is used.
     */
    private String saveDir = "";
    /**
     * Empty until the first run, which fills it with the key-based temp name.
     */
    private String tempName = "";
    /**
     * Volatile so that a status set on another thread is seen by the worker loop on its next
     * buffer read.
     */
    private volatile String status = "INIT";
    /**
     * Written by the worker as whole percent, 0 to 100.
     */
    private volatile int progress;

    public DownloadTask(String url, String name, DownloadCallback callback) {
        this.url = url;
        this.name = name;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void addListener(DownloadListener listener) {
        // Duplicates are ignored, judged by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public ArrayList<DownloadListener> getListeners() {
        // Returns the live list; changes made through it affect the task directly.
        return listeners;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
