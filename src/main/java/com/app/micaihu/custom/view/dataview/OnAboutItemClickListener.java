/*
 * Opens the related article tapped in DetailNewsView's list, mapping each adapter position to an
 * entry of the shared list.
 */
package com.app.micaihu.custom.view.dataview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;

import java.util.List;

class OnAboutItemClickListener implements AdapterView.OnItemClickListener {

    OnAboutItemClickListener(DetailNewsView detailView, List list) {
        this.detailView = detailView;
        this.list = list;
    }

    final DetailNewsView detailView;
    final List list;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header view. Other positions shift down by one and are clamped to the
        // list bounds, so position 1 opens entry 0. The view's context must be an Activity.
        if (i == 0) return;
        if (list != null) {
            int pos = i - 1;
            if (pos >= list.size()) {
                pos = list.size() - 1;
            } else if (pos < 0) {
                pos = 0;
            }
            NewsEntity news = (NewsEntity) list.get(pos);
            ArticleRouter.openArticle(news, (Activity) detailView.context, "2");
        }
    }
}
