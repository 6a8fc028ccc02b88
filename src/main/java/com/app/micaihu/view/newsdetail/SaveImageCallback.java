/*
 * Download callback for ImageShowActivity's picture save. Each outcome turns into a message on the
 * activity's handler: 1011 for a failure or a null file, 1010 with the file's absolute path for a
 * saved file. Before sending 1010, a media-scanner broadcast names the file so it can show up in
 * the gallery.
 */
package com.app.micaihu.view.newsdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.app.micaihu.utils.HttpClientManager;

import java.io.File;

/**
 * Download callback of a saved picture: the media scanner learns of the file and the handler tells
 * the user.
 */
class SaveImageCallback extends HttpClientManager.DownloadCallback {
    final ImageShowActivity activity;

    SaveImageCallback(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // The base callback runs first on both paths, before this screen reacts.
        super.onFailure();
        activity.handler.sendEmptyMessage(1011);
    }

    @Override
    public void onSucess(File response) {
        super.onSucess(response);
        // A success without a file is reported to the user the same way as a failure.
        if (response == null) {
            activity.handler.sendEmptyMessage(1011);
            return;
        }
        // The scan intent carries a file: URI built from the saved file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(response)));
        Message msg = Message.obtain();
        msg.what = 1010;
        // The absolute path rides along in obj for whoever handles 1010.
        msg.obj = response.getAbsolutePath();
        activity.handler.sendMessage(msg);
    }
}
