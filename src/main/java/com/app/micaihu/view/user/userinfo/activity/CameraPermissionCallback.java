/*
 * Starts the camera once CAMERA permission is granted, repeating AvatarClickListener's camera
 * steps on the same UserInforActivity. It creates a cache file, stores its path in photoPath, then
 * starts capture with request code 67. A denial does nothing.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.config.StoragePaths;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;
import java.util.ArrayList;

class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    CameraPermissionCallback(AvatarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    final AvatarClickListener clickListener;


    @Override
    public void onGranted() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, no file is created and photoPath keeps its old
        // value.
        if (openCameraIntent.resolveActivity(clickListener.activity.getPackageManager()) != null) {
            File file = CacheFileUtils.getCacheFile(clickListener.activity, StoragePaths.imgDir);

            clickListener.activity.photoPath = file.getAbsolutePath();
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            clickListener.activity.startActivityForResult(openCameraIntent, 67);
        }
    }

    @Override
    public void onDenied(ArrayList<String> deniedPermissions) {
    }
}
