/*
 * Subclassing TypeToken keeps the generic type DataBean<TopicNewsList> at runtime so the response
 * can be parsed into it; the token itself never reads the stored activity.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.TopicNewsList;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps DataBean<TopicNewsList> as the answer type of a special topic's page.
 */
class TopicNewsListTypeToken extends TypeToken<DataBean<TopicNewsList>> {
    final NewsTopicsActivity activity;

    TopicNewsListTypeToken(NewsTopicsActivity activity) {
        this.activity = activity;
    }
}
