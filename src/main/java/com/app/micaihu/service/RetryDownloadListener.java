/*
 * The confirm-button listener of the download prompt. It dismisses the dialog and then runs
 * doDownload with the context, URL and title captured when the prompt was built, so the empty-URL
 * and already-downloading checks run again at click time.
 */
package com.app.micaihu.service;

import android.content.Context;
import android.content.DialogInterface;

final class RetryDownloadListener implements DialogInterface.OnClickListener {
    final Context context;
    final String fileUrl;
    final String fileName;

    RetryDownloadListener(Context pContext, String pFileUrl, String pFileName) {
        context = pContext;
        fileUrl = pFileUrl;
        fileName = pFileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DownLoadService.doDownload(context, fileUrl, fileName);
    }
}
