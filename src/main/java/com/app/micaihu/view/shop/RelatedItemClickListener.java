/*
 * Opens the related article tapped in the detail view's list through ArticleRouter, passing "2" as
 * the last argument.
 */
package com.app.micaihu.view.shop;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;

import java.util.List;

/**
 * 相关推荐项点击监听
 */
final class RelatedItemClickListener implements AdapterView.OnItemClickListener {

    final CommodityDetailView detailView;
    final List relatedList;

    RelatedItemClickListener(CommodityDetailView detailView, List list) {
        this.detailView = detailView;
        this.relatedList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Row 0 opens nothing, and every later row maps to relatedList index position minus 1.
        if (position == 0) {
            return;
        }
        if (relatedList != null) {
            position--;
            // The index is clamped into the list's range, so with 5 items a tapped position of 7
            // becomes 6 and is clamped to index 4, the last item.
            int p = position >= relatedList.size() ? relatedList
                    .size() - 1 : (position < 0 ? 0
                    : position);
            NewsEntity newsEntity = (NewsEntity) relatedList.get(p);
            ArticleRouter.openArticle(newsEntity, (Activity) detailView.context, "2");
        }
    }
}
