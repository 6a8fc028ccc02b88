/*
 * Saves the post editor's draft on a background thread. It joins the selected images' paths into
 * one comma-separated string and deletes each image's getFile file. It then empties the image list
 * and stores the trimmed content, title and paths in shared preferences.
 */
package com.app.micaihu.view.main.topic;

import android.content.SharedPreferences;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;

import java.io.File;

class DraftSaveThread extends Thread {
    final PostSendActivity activity;

    DraftSaveThread(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = "";
        if (activity.imageList != null && activity.imageList.size() > 0) {
            for (int i = 0; i < activity.imageList.size(); i++) {
                File drafCache = activity.imageList.get(i).getFile();
                // No comma follows the last path, so three images give "a,b,c" and no images give
                // "".
                if (i == activity.imageList.size() - 1) {
                    path += activity.imageList.get(i).getPath();
                } else {
                    path += activity.imageList.get(i).getPath() + ",";
                }
                // Only the file from getFile is deleted; the saved string uses getPath.
                if (drafCache != null && drafCache.exists()) {
                    drafCache.delete();
                }

            }
        }
        activity.imageList.clear();
        // trim drops leading and trailing whitespace from the text before it is saved.
        String content = activity.contentEdit.getText().toString()
                .trim();
        String title = activity.titleEdit.getText().toString()
                .trim();
        SharedPreferences.Editor editor = PreferenceHelper.getInstance()
                .getPreferences().edit();
        editor.putString(PrefKeys.sendArticleContentKey, content);
        editor.putString(PrefKeys.sendArticleTitleKey, title);
        editor.putString(PrefKeys.sendArticleImagesKey, path);
        editor.commit();
    }
}
