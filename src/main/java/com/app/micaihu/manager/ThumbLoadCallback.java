/*
 * Carries the dialog views and thumbnail URL from showActivityDialog to the image loader, then
 * triggers the dialog once the image has loaded.
 */
package com.app.micaihu.manager;

import android.view.View;

import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.util.image.ImageLoader;

class ThumbLoadCallback implements ImageLoader.ImageLoadListener {
    final ActivityPopupManager owner;
    final CustomImageView thumbView;
    final String thumbUrl;
    final View rootView;

    /**
     * Creates a callback for thumb loading with the dialog views and image state.
     *
     * @param activityPopupManager parent manager that owns the dialog lifecycle
     * @param imageView image view displaying the thumbnail
     * @param thumb   thumbnail image url
     * @param view    dialog root view
     */
    ThumbLoadCallback(ActivityPopupManager activityPopupManager, CustomImageView imageView, String thumb, View view) {
        owner = activityPopupManager;
        thumbView = imageView;
        thumbUrl = thumb;
        rootView = view;
    }

    @Override
    public void loadImage() {
        // runOnUiThread makes the dialog work run on the main thread, whichever thread the loader
        // calls back on.
        owner.activity.runOnUiThread(new ShowDialogTask(this));
    }

    /**
     * A failed load shows no dialog and does not move on to the next entry.
     */
    @Override
    public void fail(String url) {
        //展示失败不打印
    }
}
