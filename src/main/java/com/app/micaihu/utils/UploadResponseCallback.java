/*
 * Relays an enqueued upload's outcome to an optional UploadCallback: a call that gets no answer
 * goes to onFailure2, and every received response, whatever its status, goes to onSuccess.
 */
package com.app.micaihu.utils;

import java.io.IOException;

class UploadResponseCallback implements okhttp3.Callback {
    final HttpClientManager manager;
    final HttpClientManager.UploadCallback uploadCallback;

    UploadResponseCallback(HttpClientManager manager, HttpClientManager.UploadCallback uploadCallback) {
        this.manager = manager;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (this.uploadCallback != null) {
            this.uploadCallback.onFailure2();
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        // The response is not closed here; the UploadCallback receives it open and has to read or
        // close it.
        if (this.uploadCallback != null) {
            this.uploadCallback.onSuccess(response);
        }
    }
}
