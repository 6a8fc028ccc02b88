/*
 * On a worker thread, deletes the files of any chosen pictures and empties the list. It then
 * stores the current editor text with the topic id in shared preferences, so reopening the same
 * topic restores the draft text.
 */
package com.app.micaihu.view.main.topic;

import android.content.SharedPreferences;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;

import java.io.File;

/** 启动线程保存发表栏信息 */
class SaveDraftThread extends Thread {
	final PostSendActivity2 activity;

	SaveDraftThread(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.selectedImages != null && activity.selectedImages.size() > 0) {
			for (int i = 0; i < activity.selectedImages.size(); i++) {
				File file = activity.selectedImages.get(i).getFile();
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}
		// The list is cleared without a null check, so selectedImages must not be null here.
		activity.selectedImages.clear();
		String content = activity.contentEdit.getText().toString();
		SharedPreferences.Editor editor = PreferenceHelper.getInstance()
				.getPreferences().edit();
		editor.putString(PrefKeys.sendArticleContentKey, content);
		editor.putString(PrefKeys.sendArticleIdKey, activity.topicId);
		editor.commit();
	}
}
