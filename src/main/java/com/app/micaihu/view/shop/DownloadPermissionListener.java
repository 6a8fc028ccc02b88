/*
 * Runs after storage permission is granted and downloads the gallery image at the activity's
 * current index into the image directory, reporting through the activity's download callback. A
 * denial is ignored, so nothing happens without the permission.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.base.PermissionHelper;
import com.app.micaihu.bean.news.GalleryEntity;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.utils.HttpClientManager;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;

/**
 * 下载权限回调
 */
final class DownloadPermissionListener implements PermissionHelper.PermissionCallback {

    final CommodityPicDetailActivity activity;

    DownloadPermissionListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The file name is the URL's last path segment plus ".jpg", so ".../pics/abc123" becomes
        // "abc123.jpg". A URL with no slash gives lastIndexOf -1, which plus 1 is 0, so the whole
        // URL is kept.
        String fileName = ((GalleryEntity) activity.detailBean
                .getGalleryList().get(activity.currentIndex))
                .getGalleryUrl()
                .substring(((GalleryEntity) activity.detailBean
                        .getGalleryList().get(activity.currentIndex))
                        .getGalleryUrl()
                        .lastIndexOf("/") + 1)
                + ".jpg";
        HttpClientManager.getInstance().downloadFileAlways(
                ((GalleryEntity) activity.detailBean
                        .getGalleryList().get(activity.currentIndex))
                        .getGalleryUrl(), StoragePaths.imgDir,
                fileName, activity.downloadCallback);
        ToastUtil.show("开始下载");
    }

    @Override
    public void onDenied(ArrayList<String> permissions) {
    }
}
