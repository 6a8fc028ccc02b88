package com.app.micaihu.view.set;

import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;

/**
 * Opens the tapped search result.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < activity.resultData.size()) {
            NewsEntity entity = activity.resultData.get(position);
            if (entity != null) {
                ArticleRouter.openArticle(entity, activity, "");
            }
        }
    }
}
