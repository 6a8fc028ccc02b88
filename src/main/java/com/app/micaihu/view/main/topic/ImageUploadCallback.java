/*
 * Handles the upload result for one image, identified by index. A parsed, error-free response with
 * data stores the returned URL in the activity's uploadedUrls under that index, then calls
 * sendTopicPost. A null response, an error flag, missing data or a parsing exception sends message
 * 111 with the index to the activity handler. onFailure2 sends 122 with the index. PostSendHandler
 * turns both codes into toasts.
 */
package com.app.micaihu.view.main.topic;

import android.os.Message;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UploadFileResult;
import com.app.micaihu.utils.HttpClientManager;
import com.app.utils.util.JsonHelper;

import okhttp3.Response;

import java.util.ArrayList;

class ImageUploadCallback extends HttpClientManager.UploadCallback {
    final PostSendActivity activity;
    /**
     * Position of this image among the uploads; it is the key into uploadedUrls and the payload of
     * the failure messages.
     */
    final int index;

    ImageUploadCallback(PostSendActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    @Override
    public void onFailure2() {
        super.onFailure2();
        Message msg = Message.obtain();
        msg.what = 122;
        msg.obj = index;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        try {
            if (response != null) {
                // Any exception while parsing is caught and logged, and 111 is sent as for a failed
                // upload.
                String result = response.body().string();
                // The type token keeps DataBean's generic argument so Gson builds UploadFileResult
                // data; the cast to the generic type is unchecked.
                DataBean<UploadFileResult> jsonBean = (DataBean<UploadFileResult>) JsonHelper.getInstance()
                        .getParser().fromJson(result, new UploadResultTypeToken(this).getType
                                ());

                if (jsonBean != null && jsonBean.noError()) {
                    if (jsonBean.getData() != null) {
                        if (activity.uploadedFiles == null) {
                            activity.uploadedFiles = new ArrayList<>();
                        }
                        activity.uploadedUrls.put(index,jsonBean.getData().getUrl());
                        // sendTopicPost is called after each successful image, so it runs once per
                        // upload with uploadedUrls one entry larger each time.
                        activity.sendTopicPost();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 111;
                        msg.obj = index;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 111;
                    msg.obj = index;
                    activity.handler.sendMessage(msg);
                }
            } else {
                // A null response is reported with the same code 111 as a failed upload.
                Message msg = Message.obtain();
                msg.what = 111;
                msg.obj = index;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 111;
            msg.obj = index;
            activity.handler.sendMessage(msg);
        }
    }
}
