/*
 * Reacts to the two choices of the image-source dialog. The top item hides the keyboard and
 * panels, then opens the camera. The bottom item opens the gallery picker for only the slots still
 * free.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.custom.view.dialog.DialogManager;
import com.app.utils.imageselector.view.ImageSelectorActivity;
import com.app.utils.util.ToastUtil;

/** 图片来源选择项回调 */
class ImageSourceListener implements DialogManager.HeadCallback {
	final PostSendActivity2 activity;

	ImageSourceListener(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onTop() {
		activity.hideInputPanels();
		activity.openCamera();
	}

	@Override
	public void onBottom() {
		activity.hideInputPanels();
		int selectImageLimit = 0;
		if (null != activity.selectedImages) {
			// Free slots are the limit minus pictures already chosen, e.g. 9 - 7 = 2; at 0 or
			// below a toast is shown instead of the picker.
			selectImageLimit = activity.maxImageCount - activity.selectedImages.size();
		}else{
			selectImageLimit = activity.maxImageCount;
		}
		if (selectImageLimit > 0) {
			ImageSelectorActivity.start(activity, selectImageLimit,
					1, true, true, false);
		}else{
			ToastUtil.show("最多支持上传"+activity.maxImageCount+"张图片");
		}

	}
}
