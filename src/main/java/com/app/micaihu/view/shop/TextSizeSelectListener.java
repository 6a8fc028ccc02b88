/*
 * Applies a text size picked on the slide selector, then redraws the article.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.custom.view.SlideSelectView;
import com.app.micaihu.manager.PreferenceHelper;

/**
 * 字体大小选择
 */
final class TextSizeSelectListener implements SlideSelectView.OnSelectListener {

    final CommodityDetailActivity activity;

    TextSizeSelectListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // The chosen position is kept in PushConfig.textSizeIndex and persisted under textSizeKey
        // before the page is redrawn.
        PushConfig.textSizeIndex = position;
        PreferenceHelper.getInstance().putInt(PrefKeys.textSizeKey, PushConfig.textSizeIndex);
        // The redraw rebuilds the HTML from newsContent and loads it with a null base URL, so it
        // needs the content, the detail view and its web view. If any of them is missing, only the
        // stored setting changes.
        if (activity.newsContent != null && activity.detailView != null && activity.detailView.webView != null) {
            activity.detailView.webView.loadDataWithBaseURL(null, activity.detailView.webView.buildHtml(activity.newsContent.getArticleContent()),
                    "text/html", "utf-8", null);
        }
    }
}
