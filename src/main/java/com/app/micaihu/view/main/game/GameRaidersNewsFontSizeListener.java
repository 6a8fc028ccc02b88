/*
 * Applies a font size picked on the slide selector. The index is stored globally and in
 * preferences. The article's HTML is then rebuilt and reloaded into the web view so the new size
 * shows at once.
 */
package com.app.micaihu.view.main.game;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.view.SlideSelectView;
import com.app.micaihu.manager.PreferenceHelper;

class GameRaidersNewsFontSizeListener implements SlideSelectView.OnSelectListener {

	final GameRaidersNewsActivity activity;

	GameRaidersNewsFontSizeListener(GameRaidersNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int val) {

		// The selected value is kept in PushConfig.textSizeIndex and persisted under textSizeKey.
		PushConfig.textSizeIndex = val;

		PreferenceHelper.getInstance().putInt(PrefKeys.textSizeKey,
				PushConfig.textSizeIndex);

		// Before the article and web view exist, only the stored index changes and nothing is
		// reloaded.
		if (activity.content != null && activity.newsView != null && activity.newsView.webView != null) {
			activity.newsView.webView.loadDataWithBaseURL(null, activity.newsView.webView.buildHtml(activity.content
					.getArticleContent()), "text/html", "utf-8",
					null);
		}
	}

}
