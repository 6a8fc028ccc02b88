/*
 * Background thread that blanks the saved draft text and its topic id in shared preferences after
 * a post succeeds, so the next compose screen for any topic starts empty.
 */
package com.app.micaihu.view.main.topic;

import android.content.SharedPreferences;

import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.config.PrefKeys;

/** 启动线程清除发表栏信息 */
class ClearDraftThread extends Thread {
	final PostSendActivity2 activity;

	ClearDraftThread(PostSendActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = PreferenceHelper.getInstance()
				.getPreferences().edit();
		editor.putString(PrefKeys.sendArticleContentKey, "");
		editor.putString(PrefKeys.sendArticleIdKey, "");
		editor.commit();
	}
}
