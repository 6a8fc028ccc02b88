/*
 * Receives the outcome of a DownloadTask for DownLoadService. On both success and failure the
 * service stops itself. A finished file is then passed to CacheFileUtils.installFile with the
 * service's application context.
 */
package com.app.micaihu.service;

import com.app.micaihu.utils.DownloadTask;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;

class DownloadCallback implements DownloadTask.DownloadListener2 {
    final DownLoadService service;

    DownloadCallback(DownLoadService pDownLoadService) {
        service = pDownLoadService;
    }

    @Override
    public void onDownloadFinished(File downloadFile) {
        service.stopSelf();
        CacheFileUtils.installFile(downloadFile, service.getApplicationContext());
    }

    @Override
    public void onDownloadFailed(Throwable cause, int errorNo, String strMsg) {
        // A failure only stops the service; the cause, error number and message are not used.
        service.stopSelf();
    }
}
