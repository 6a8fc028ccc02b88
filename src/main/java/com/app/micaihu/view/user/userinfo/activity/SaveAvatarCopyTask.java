/*
 * A Runnable that decodes the image at activity.imagePath, writes it to a new file in the cache
 * directory and hands that file to activity.uploadHead. The cases where the source is missing,
 * cannot be decoded, the cache file is not created or the bitmap is not saved each send message
 * 111 to the activity's handler instead.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.utils.util.file.CacheFileUtils;
import com.app.utils.util.image.BitmapUtils;

import java.io.File;

/**
 * 保存头像的后台任务。
 */
class SaveAvatarCopyTask implements Runnable {

    final UserInforActivity activity;

    SaveAvatarCopyTask(UserInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 1;
        File file = new File(activity.imagePath);
        File saveFile = null;
        try {
            saveFile = CacheFileUtils.createFile(
                    activity.getCacheDir().getAbsolutePath());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (file != null && file.exists()) {
            final Bitmap bt = BitmapUtils.decodeFile(file.getAbsolutePath());
            if (bt == null) {
                activity.handler.sendEmptyMessage(111);
            } else {
                boolean res = BitmapUtils.saveBitmap(
                        bt, saveFile);
                // Upload starts only when both the cache file exists and saveBitmap reported
                // success.
                if (saveFile != null && res) {
                    activity.uploadHead(saveFile);
                } else {
                    activity.handler.sendEmptyMessage(111);
                }
            }
        } else {
            activity.handler.sendEmptyMessage(111);
        }
    }
}
