/*
 * Shows an afinal file download in a custom notification layout, writing percent and status text
 * into the given RemoteViews and asking DownloadTask to redraw after each change. Progress is also
 * stored in DownloadTask.progressMap by downloadId, and the end result is passed to
 * DownloadListener2. Unlike NotificationDownloadListener it keeps no task key and leaves
 * runningTasks untouched.
 */
package com.app.micaihu.utils;

import android.widget.RemoteViews;

import com.app.micaihu.R;

import java.io.File;

class RemoteViewDownloadListener extends net.tsz.afinal.http.AjaxCallBack<File> {
    final DownloadTask downloadTask;
    final DownloadTask.DownloadListener2 callback;
    final RemoteViews remoteViews;

    RemoteViewDownloadListener(DownloadTask downloadTask, RemoteViews remoteViews, DownloadTask.DownloadListener2 downloadListener2) {
        this.downloadTask = downloadTask;
        this.remoteViews = remoteViews;
        this.callback = downloadListener2;
    }

    @Override
    public void onLoading(long total, long current) {
        super.onLoading(total, current);
        // Same truncated percent: 300 of 1000 bytes gives 30.
        int pro = (int) ((((double) current) / ((double) total)) * 100.0d);
        this.remoteViews.setProgressBar(R.id.notifi_progressbar, 100, pro, false);
        this.remoteViews.setTextViewText(R.id.tv_progress, "已下载:" + pro + "%");
        DownloadTask.progressMap.put("" + this.downloadTask.downloadId, pro);
        // RemoteViews changes appear only when the notification is posted again, so each update
        // ends in updateNotification.
        this.downloadTask.updateNotification();
    }

    @Override
    public void onSuccess(File file) {
        super.onSuccess(file);
        this.remoteViews.setTextViewText(R.id.tv_progress, "下载完成,点击安装");
        // On success the bar is left full at 100 of 100 rather than removed.
        this.remoteViews.setProgressBar(R.id.notifi_progressbar, 100, 100, false);
        this.downloadTask.updateNotification();
        this.callback.onDownloadFinished(file);
    }

    @Override
    public void onFailure(Throwable e, int responceCode, String responseMsg) {
        super.onFailure(e, responceCode, responseMsg);
        this.remoteViews.setTextViewText(R.id.tv_progress, "下载失败");
        // Max 0 and progress 0 leave an empty bar in the layout.
        this.remoteViews.setProgressBar(R.id.notifi_progressbar, 0, 0, false);
        this.downloadTask.updateNotification();
        this.callback.onDownloadFailed(e, responceCode, responseMsg);
    }
}
