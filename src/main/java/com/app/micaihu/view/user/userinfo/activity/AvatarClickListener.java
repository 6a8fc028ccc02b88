/*
 * Handles clicks in the avatar choice dialog of UserInforActivity. It first dismisses the dialog,
 * then acts on the view id: it starts the camera writing to a new cache file, opens the image
 * selector, or opens AvatarActivity to pick a default avatar. The camera and gallery paths check
 * runtime permission first. When permission is missing, the same action is handed to
 * CameraPermissionCallback or PickImagePermissionListener, which reach the activity through this
 * listener's activity field.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.config.StoragePaths;
import com.app.utils.imageselector.view.ImageSelectorActivity;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;

class AvatarClickListener implements View.OnClickListener {
    final UserInforActivity activity;

    AvatarClickListener(UserInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (activity.headDialog != null
                    && activity.headDialog != null)
                try {
                    // Any exception from dismiss is caught and printed, so the chosen action below
                    // still runs.
                    activity.headDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            switch (v.getId()) {
                case R.id.tv_top://打开相机
                    String[] permission = {Manifest.permission.CAMERA};
                    if (PermissionHelper.hasPermissions(permission)) {
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // resolveActivity returns null when no app handles image capture; in that
                        // case nothing is launched.
                        if (openCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                            File file = CacheFileUtils.getCacheFile(activity, StoragePaths.imgDir);

                            // The path is saved on the activity before launching, because
                            // EXTRA_OUTPUT makes the camera write to that file; the path is then
                            // still known when request 67 returns.
                            activity.photoPath = file.getAbsolutePath();
                            Uri imageUri = Uri.fromFile(file);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            activity.startActivityForResult(openCameraIntent, 67);
                        }
                    } else {
                        PermissionHelper.requestPermissions(permission, new CameraPermissionCallback(this));
                    }
                    break;
                case R.id.tv_bottom://打开相册
                    String[] permissionTwo = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (PermissionHelper.hasPermissions(permissionTwo)) {
                        ImageSelectorActivity.start(activity, 1, 2, false, false, true);
                    } else {
                        PermissionHelper.requestPermissions(permissionTwo, new PickImagePermissionListener(this));
                    }
                    break;
                case R.id.tv_apphead://选择默认头像
                    Intent intent = new Intent(activity.activity, AvatarActivity.class);
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
