/*
 * Runs on the thread of its Looper and turns the save result codes that SaveImageCallback sends
 * into a toast.
 */
package com.app.micaihu.view.newsdetail;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.R;
import com.app.utils.util.ToastUtil;

/**
 * Tells the outcome of saving a picture: 1010 saved, 1011 failed.
 */
class ImageShowHandler extends Handler {
    final ImageShowActivity activity;

    ImageShowHandler(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored, and the file path that 1010 carries in obj is not read here.
        switch (msg.what) {
            case 1010:
                ToastUtil.show(activity.getResources().getString(R.string.detail_image_down_prompt));
                break;
            case 1011:
                ToastUtil.show(activity.getResources().getString(R.string.neterror));
                break;
        }
    }
}
