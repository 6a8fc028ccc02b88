/*
 * Reacts to the two choices of an image-source dialog for PostSendActivity, hiding the input
 * panels first in both cases. The top choice opens the camera. The bottom choice opens the gallery
 * picker, limited to the slots left under the activity's maximum image count.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.custom.view.dialog.DialogManager;
import com.app.utils.imageselector.view.ImageSelectorActivity;
import com.app.utils.util.ToastUtil;

class PostSendImageCallback implements DialogManager.HeadCallback
{
    final PostSendActivity activity;

    PostSendImageCallback(PostSendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onTop()
    {
        activity.hideInputPanels();
        activity.openCamera();
    }

    @Override
    public void onBottom()
    {
        activity.hideInputPanels();
        int imageCount = 0;
        if(activity.imageList!=null)
        {
            // Remaining slots: for example, maxImageCount 9 with 3 images already chosen gives 6;
            // a null list counts as none chosen.
            imageCount = activity.maxImageCount - activity.imageList.size();
        }
        else
        {
            imageCount = activity.maxImageCount;
        }
        // Zero or fewer slots means the limit is reached, so a toast names the maximum instead of
        // opening the picker.
        if(imageCount>0)
        {
            ImageSelectorActivity.start(activity, imageCount, 1, true, true, false);
        }
        else
        {
            ToastUtil.show("最多支持上传"+(activity.maxImageCount)+"张图片");
        }
    }
}
