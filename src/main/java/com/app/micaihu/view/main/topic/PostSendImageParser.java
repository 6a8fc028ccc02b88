/*
 * Worker runnable that turns selected image paths into SendImageBean objects for the post editor.
 * Each path that yields both a file and an image is added to activity.imageList. An empty path or
 * a failed load sends message 101 instead. If the list then holds any images, message 103 asks the
 * handler to refresh the previews.
 */
package com.app.micaihu.view.main.topic;

import android.text.TextUtils;

import com.app.micaihu.bean.topic.SendImageBean;

import java.util.ArrayList;

class PostSendImageParser implements Runnable {
    final PostSendActivity activity;
    final ArrayList imagePaths;

    PostSendImageParser(PostSendActivity activity, ArrayList imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Entries of the raw list are cast one by one, so any entry that is not a String
                // throws ClassCastException.
                String imagePath = (String) imagePaths.get(i);
                if (!TextUtils.isEmpty(imagePath)) {
                    SendImageBean images = new SendImageBean(imagePath);
                    if (images.getFile() != null
                            && images.getImage() != null) {
                        activity.imageList.add(images);
                    } else {
                        activity.handler
                                .sendEmptyMessage(101);
                    }
                } else {
                    activity.handler
                            .sendEmptyMessage(101);
                }
            }

            if (activity.imageList.size() > 0) {
                activity.handler.sendEmptyMessage(103);
            }
        }
    }
}
