/*
 * Download callback that finishes a WeChat share to the timeline once the thumbnail download ends.
 * onStart shows a progress dialog. A downloaded file is decoded into the thumbnail, and a failed
 * download uses the app icon instead. The PNG bytes then become thumbData, a SendMessageToWX
 * request is sent, and the owner's share dialog is closed.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.utils.util.image.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

class ShareToTimelineCallback extends HttpClientManager.DownloadCallback {

    final ShareDialogManager owner;
    final Activity activity;
    final WXMediaMessage message;
    final IWXAPI api;

    ShareToTimelineCallback(ShareDialogManager shareHelper, Activity activity, WXMediaMessage wXMediaMessage, IWXAPI iWXApi) {
        this.owner = shareHelper;
        this.activity = activity;
        this.message = wXMediaMessage;
        this.api = iWXApi;
    }

    @Override
    public void onStart() {
        DialogManager.getInstance().showProgress(this.activity, "正在分享...");
    }

    @Override
    public void onSucess(File file) {
        DialogManager.getInstance().dismissProgress();
        // When success brings a null file, only the progress dialog closes: no request is sent and
        // the share dialog stays open.
        if (file != null) {
            // BitmapUtils.decodeScaled gets 100 and 100 as its size arguments; the result is
            // PNG-encoded by ShareDialogManager.bitmapToPng.
            Bitmap decodeScaled = BitmapUtils.decodeScaled(file, 100.0, 100.0);
            this.message.thumbData = ShareDialogManager.bitmapToPng(decodeScaled, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = this.owner.appendTimestamp("webpage");
            req.message = this.message;
            // Scene 1 is the WeChat SDK's timeline target; this is the only difference from the
            // session callback.
            req.scene = 1;
            this.api.sendReq(req);
            this.owner.dismissDialog();
        }
    }

    @Override
    public void onFailure() {
        DialogManager.getInstance().dismissProgress();
        Bitmap decodeResource = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.icon);
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, 150, 150, true);
        // The source icon is recycled after the 150 by 150 copy is made, since only the copy is
        // encoded.
        decodeResource.recycle();
        this.message.thumbData = ShareDialogManager.bitmapToPng(createScaledBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.owner.appendTimestamp("webpage");
        req.message = this.message;
        req.scene = 1;
        this.api.sendReq(req);
        this.owner.dismissDialog();
    }
}
