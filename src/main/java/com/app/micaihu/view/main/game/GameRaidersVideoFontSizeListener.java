/*
 * Applies a font size picked on the slide selector for the video page. The index is stored
 * globally and in preferences. The page HTML is then rebuilt from gameContent and reloaded into
 * the video view's web view.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.view.SlideSelectView;
import com.app.micaihu.manager.PreferenceHelper;

class GameRaidersVideoFontSizeListener implements SlideSelectView.OnSelectListener {

	final GameRaidersVideoActivity activity;

	GameRaidersVideoFontSizeListener(GameRaidersVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int val) {

		// The selected value is kept in PushConfig.textSizeIndex and persisted under textSizeKey.
		PushConfig.textSizeIndex = val;

		PreferenceHelper.getInstance().putInt(PrefKeys.textSizeKey,
				PushConfig.textSizeIndex);

		// Before the content and web view exist, only the stored index changes and nothing is
		// reloaded.
		if (activity.gameContent != null && activity.videoView != null && activity.videoView.webView != null) {
			activity.videoView.webView.loadDataWithBaseURL(null, activity.videoView.webView.buildHtml(activity.gameContent
					.getArticleContent()), "text/html", "utf-8",
					null);
		}
	}

}
