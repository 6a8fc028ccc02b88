/*
 * Worker runnable that turns selected image paths into SendImageBean objects for
 * PostSendActivity2. Each path that yields both a file and an image goes into selectedImages. An
 * empty path or a failed load sends message 101 through the owner's handler. Message 103 follows
 * when the list holds any images.
 */
package com.app.micaihu.view.main.topic;

import android.text.TextUtils;

import com.app.micaihu.bean.topic.SendImageBean;

import java.util.ArrayList;

class SendImageParser implements Runnable {
    final PostSendActivity2 owner;
    final ArrayList imagePaths;

    SendImageParser(PostSendActivity2 owner, ArrayList imagePaths) {
        this.owner = owner;
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String imagePath = (String) imagePaths.get(i);
                if (!TextUtils.isEmpty(imagePath)) {
                    SendImageBean images = new SendImageBean(imagePath);
                    if (images.getFile() != null
                            && images.getImage() != null) {
                        owner.selectedImages.add(images);
                    } else {
                        owner.handler
                                .sendEmptyMessage(101);
                    }
                } else {
                    owner.handler
                            .sendEmptyMessage(101);
                }
            }

            // The size check covers the whole selectedImages list, so images added before this run
            // still trigger 103 even if every new path failed.
            if (owner.selectedImages.size() > 0) {
                owner.handler.sendEmptyMessage(103);
            }
        }
    }
}
