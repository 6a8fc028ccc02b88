/*
 * Hands every WebView download request to DownLoadService with only its URL, then records a
 * StatService event; the user agent, content disposition, MIME type and length are not used.
 */
package com.app.micaihu.custom.view.web;

import android.content.Context;
import android.webkit.DownloadListener;

import com.app.micaihu.service.DownLoadService;
import com.baidu.mobstat.StatService;

public class FileDownloadListener implements DownloadListener {

    private Context context;

    public FileDownloadListener(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownLoadService.startDownload(this.context, url, null);
        StatService.onEvent(this.context, "057", "网页下载点击", 1);
    }

}
