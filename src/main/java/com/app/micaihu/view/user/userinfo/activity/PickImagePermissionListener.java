/*
 * Opens the image selector for the owner's activity once permission is granted, passing 1, 2,
 * false, false and true to ImageSelectorActivity.start; a denial does nothing.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.utils.imageselector.view.ImageSelectorActivity;

import com.app.micaihu.base.PermissionHelper;

import java.util.ArrayList;

/**
 * 选择图片权限回调。
 */
class PickImagePermissionListener implements PermissionHelper.PermissionCallback {

    final AvatarClickListener owner;

    PickImagePermissionListener(AvatarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        ImageSelectorActivity.start(owner.activity, 1, 2,
                false, false, true);
    }

    @Override
    public void onDenied(ArrayList<String> deniedPermissions) {
    }
}
