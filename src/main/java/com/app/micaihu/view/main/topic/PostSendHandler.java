/*
 * Turns the post editor's worker messages into UI feedback. 103 dismisses the loading dialog and
 * refreshes the image views, and 101 shows a toast for an image that could not be loaded. 111
 * dismisses loading and shows a toast naming the failed image, and 122 shows a network-error
 * toast. Any other code is ignored.
 */
package com.app.micaihu.view.main.topic;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class PostSendHandler extends Handler {
    final PostSendActivity activity;

    PostSendHandler(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 图片处理相关
            case 103:
                DialogManager.getInstance().dismissLoading();
                activity.refreshImageViews();
                break;
            case 101:
                ToastUtil.showLong("获取图片失败,请检查图片是否存在");
                break;
            case 111:
                DialogManager.getInstance().dismissLoading();
                // msg.obj must be the Integer index that ImageUploadCallback sends; the cast
                // unboxes it, and the index appears in the text as sent.
                ToastUtil.showLong("第" + (int) msg.obj + "图片上传失败,请重新发表");
                break;
            case 122:
                ToastUtil.showLong("网络异常,请稍后再试");
                break;
        }
    }
}
