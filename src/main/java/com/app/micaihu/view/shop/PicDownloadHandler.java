/*
 * Shows a toast for the download result codes that PicDownloadCallback sends. Code 1010 shows the
 * detail_image_down_prompt text and 1011 the neterror text; any other code is ignored.
 */
package com.app.micaihu.view.shop;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.R;
import com.app.utils.util.ToastUtil;

/**
 * 图片下载结果处理 Handler
 */
final class PicDownloadHandler extends Handler {

    final CommodityPicDetailActivity activity;

    PicDownloadHandler(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                String filePath = (String) msg.obj;
                ToastUtil.show(activity.getResources()
                        .getString(R.string.detail_image_down_prompt));
                break;
            case 1011:
                ToastUtil.show(activity.getResources().getString(R.string.neterror));
                break;
        }
    }
}
