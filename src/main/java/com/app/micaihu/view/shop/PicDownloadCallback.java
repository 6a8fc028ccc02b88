/*
 * Turns the gallery image download outcome into messages for the activity's handler. Code 1011 is
 * sent on failure or when the file is null. On success, the media scanner is first asked to index
 * the file, and then code 1010 is sent with the file's absolute path in obj.
 */
package com.app.micaihu.view.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.app.micaihu.utils.HttpClientManager;

import java.io.File;

/**
 * 图片下载回调
 */
final class PicDownloadCallback extends HttpClientManager.DownloadCallback {

    final CommodityPicDetailActivity activity;

    PicDownloadCallback(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure() {
        super.onFailure();
        activity.handler.sendEmptyMessage(1011);
    }

    @Override
    public void onSucess(File response) {
        super.onSucess(response);
        // A null file takes the same 1011 path as onFailure, so no broadcast is sent for it.
        if (response == null) {
            activity.handler.sendEmptyMessage(1011);
            return;
        }
        // 通知媒体库扫描新文件
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(response)));
        Message msg = Message.obtain();
        msg.what = 1010;
        msg.obj = response.getAbsolutePath();
        activity.handler.sendMessage(msg);
    }
}
