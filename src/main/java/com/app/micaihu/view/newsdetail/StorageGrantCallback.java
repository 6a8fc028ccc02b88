/*
 * Runs once the storage permission is granted and downloads the picture at the activity's current
 * index into the picture folder, with the activity's download callback receiving the result; a
 * denial does nothing.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.utils.HttpClientManager;

import java.util.ArrayList;

/**
 * Once storage may be written, saves the picture on screen.
 */
class StorageGrantCallback implements PermissionHelper.PermissionCallback {
    final ImageShowActivity activity;

    StorageGrantCallback(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        String url = activity.imageUrls.get(activity.currentIndex);
        // The file name is the URL's last path segment plus .jpg, so ".../a/b123" becomes
        // "b123.jpg"; a URL without a slash gives index -1 and keeps the whole URL.
        String name = url.substring(url.lastIndexOf("/") + 1) + ".jpg";
        HttpClientManager.getInstance().downloadFileAlways(url, StoragePaths.imgDir, name, activity.downloadCallback);
    }

    @Override
    public void onDenied(ArrayList<String> permissions) {
    }
}
