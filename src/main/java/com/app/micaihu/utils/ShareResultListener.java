/*
 * Receives share outcomes from the share SDK for a ShareDialogManager. Success is passed to its
 * onShareResult, failure shows a toast and records a statistics event, and cancel shows a toast.
 */
package com.app.micaihu.utils;

import com.app.micaihu.R;
import com.app.utils.util.ToastUtil;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final ShareDialogManager owner;

    ShareResultListener(ShareDialogManager shareHelper) {
        this.owner = shareHelper;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        this.owner.onShareResult(platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        String shareTypeName;
        ToastUtil.showWithIcon(R.drawable.handle_fail, "分享失败");
        if (platform != null) {
            // Each SHARE_MEDIA constant is compared with platform.a().f to choose a readable
            // platform name for the event label; unmatched and null platforms get their own
            // labels.
            if (SHARE_MEDIA.SINA.equals(platform.a().f)) {
                shareTypeName = "新浪微博";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform.a().f)) {
                shareTypeName = "微信";
            } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform.a().f)) {
                shareTypeName = "朋友圈";
            } else if (SHARE_MEDIA.QQ.equals(platform.a().f)) {
                shareTypeName = "qq";
            } else if (SHARE_MEDIA.QZONE.equals(platform.a().f)) {
                shareTypeName = "qq空间";
            } else {
                shareTypeName = "无类型";
            }
        } else {
            shareTypeName = "没有获取到类型";
        }
        // Event id "035" with count 1, labelled by the owner's type name, then the platform name,
        // then a failure suffix.
        StatService.onEvent(this.owner.activity, "035", this.owner.getTypeName(this.owner.type) + shareTypeName + "分享失败", 1);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show("分享取消");
    }
}
