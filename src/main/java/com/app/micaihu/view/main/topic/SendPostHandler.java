/*
 * Runs on the thread whose Looper was current when it was built, closing the shared progress
 * dialog and then showing an error or refreshing the activity's images, depending on the message
 * code.
 */
package com.app.micaihu.view.main.topic;

import android.os.Handler;
import android.os.Message;

import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

/** 数据处理器 */
class SendPostHandler extends Handler {
	final PostSendActivity2 activity;

	SendPostHandler(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			DialogManager.getInstance().dismissProgress();
			ToastUtil.showError("获取图片失败,请检查图片是否存在");
			break;
		case 111:
			DialogManager.getInstance().dismissProgress();
			// msg.obj must hold an Integer image index, or the cast throws.
			ToastUtil.showError("第" + (int) msg.obj + "图片上传失败,请重新发表");
			break;
		case 103:
			DialogManager.getInstance().dismissProgress();
			activity.refreshImageViews();
			break;

		// Other codes are ignored, which leaves any progress dialog open.
		default:
			break;
		}
	}
}
