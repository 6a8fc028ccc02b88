/*
 * Holds the outcome of one download run against its task. Downloader builds it around a
 * DownloadTask, then calls finish once with a code, a status word and an info string. Until then
 * the code stays -1, so isSuccess() is false. Codes 0 to 3 cover the normal outcomes and errors.
 * 16 and 17 mark a stop the user asked for rather than a failure.
 */
package com.app.downloader;

import com.app.downloader.task.DownloadTask;

/**
 * 一次下载的任务与结果. 成功时 info 为下载好的文件路径, 否则为提示文字
 */
public class DownloadResult {
    public static final int CODE_SUCCESS = 0;
    /** 同一地址已在下载 */
    public static final int CODE_BUSY = 1;
    /** 网络或服务器出错 */
    public static final int CODE_ERROR = 2;
    /** 写文件出错 */
    public static final int CODE_FILE_ERROR = 3;
    public static final int CODE_CANCEL = 16;
    public static final int CODE_PAUSE = 17;

    private final DownloadTask task;
    /**
     * -1 matches none of the CODE_ constants, so an unfinished result is never taken as any
     * outcome.
     */
    private int code = -1;
    private String info = "";
    private String statusText = "";

    private DownloadResult(DownloadTask task) {
        this.task = task;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getUrl() {
        // Reads through the task, so it needs the builder to have been given a non-null task.
        return task.getUrl();
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Package-private, so only code in com.app.downloader sets the outcome. In the shown code that
     * is Downloader.enqueue for BUSY and Downloader.finish for all other codes.
     */
    void finish(int code, String statusText, String info) {
        this.code = code;
        this.statusText = statusText;
        this.info = info;
    }

    public static class Builder {
        private DownloadTask task;

        public Builder task(DownloadTask task) {
            this.task = task;
            return this;
        }

        /**
         * The builder carries only the task; the outcome is filled in later by finish.
         */
        public DownloadResult build() {
            return new DownloadResult(task);
        }
    }
}
