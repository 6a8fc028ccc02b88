package com.app.micaihu.utils;

import java.io.IOException;

/**
 * Forwards the upload result to UploadCallback; a null callback is allowed.
 */
class UploadResponseCallback implements d.k {
    final HttpClientManager manager;
    final HttpClientManager.UploadCallback uploadCallback;

    UploadResponseCallback(HttpClientManager manager, HttpClientManager.UploadCallback uploadCallback) {
        this.manager = manager;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onFailure(d.j call, IOException e) {
        if (this.uploadCallback != null) {
            this.uploadCallback.onFailure2();
        }
    }

    @Override
    public void onResponse(d.j call, d.aq response) throws IOException {
        if (this.uploadCallback != null) {
            // Every response reaching here goes to onSuccess; no check on it is made here.
            this.uploadCallback.onSuccess(response);
        }
    }
}
