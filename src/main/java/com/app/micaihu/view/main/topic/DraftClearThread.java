/*
 * Background thread that blanks the saved post draft by writing empty content, title and
 * image-path strings to the shared preferences.
 */
package com.app.micaihu.view.main.topic;

import android.content.SharedPreferences;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;

class DraftClearThread extends Thread {
    final PostSendActivity activity;

    DraftClearThread(PostSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = PreferenceHelper.getInstance()
                .getPreferences().edit();
        editor.putString(PrefKeys.sendArticleContentKey, "");
        editor.putString(PrefKeys.sendArticleTitleKey, "");
        editor.putString(PrefKeys.sendArticleImagesKey, "");
        // commit blocks until the values are written; running it on this thread keeps that wait
        // off the UI thread.
        editor.commit();
    }
}
