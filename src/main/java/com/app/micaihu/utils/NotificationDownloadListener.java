/*
 * Mirrors an afinal file download into a DownloadTask notification and its shared maps. Each
 * progress tick sets a 0–100 percent on the notification builder, stores it in
 * DownloadTask.progressMap under the task's downloadId and refreshes the notification; success or
 * failure sets the final text, clears the bar, reports to DownloadListener2 and removes taskKey
 * from runningTasks.
 */
package com.app.micaihu.utils;

import java.io.File;

class NotificationDownloadListener extends net.tsz.afinal.http.AjaxCallBack<File> {
    final DownloadTask downloadTask;
    final DownloadTask.DownloadListener2 callback;
    final String taskKey;

    NotificationDownloadListener(DownloadTask downloadTask, DownloadTask.DownloadListener2 downloadListener2, String taskKey) {
        this.downloadTask = downloadTask;
        this.callback = downloadListener2;
        this.taskKey = taskKey;
    }

    @Override
    public void onLoading(long total, long current) {
        super.onLoading(total, current);
        // The percent is truncated: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
        int pro = (int) ((((double) current) / ((double) total)) * 100.0d);
        this.downloadTask.notificationBuilder.setProgress(100, pro, false);
        this.downloadTask.notificationBuilder.setContentText("已下载:" + pro + "%");
        DownloadTask.progressMap.put("" + this.downloadTask.downloadId, pro);
        this.downloadTask.updateNotification();
    }

    @Override
    public void onSuccess(File file) {
        super.onSuccess(file);
        // Max 0 with a determinate bar removes the progress bar from the notification.
        this.downloadTask.notificationBuilder.setContentText("下载完成,点击安装").setProgress(0, 0, false);
        this.downloadTask.updateNotification();
        this.callback.onDownloadFinished(file);
        // Removed only after the callback returns, so the task still counts as running during
        // onDownloadFinished.
        DownloadTask.runningTasks.remove(this.taskKey);
    }

    @Override
    public void onFailure(Throwable e, int responceCode, String responseMsg) {
        super.onFailure(e, responceCode, responseMsg);
        this.downloadTask.notificationBuilder.setContentText("下载失败").setProgress(0, 0, false);
        this.downloadTask.updateNotification();
        this.callback.onDownloadFailed(e, responceCode, responseMsg);
        DownloadTask.runningTasks.remove(this.taskKey);
    }
}
