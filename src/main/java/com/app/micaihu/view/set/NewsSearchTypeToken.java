package com.app.micaihu.view.set;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps DataBean<List<NewsEntity>> as the answer type of a search page.
 */
class NewsSearchTypeToken extends TypeToken<DataBean<List<NewsEntity>>> {
    final SearchActivity activity;

    NewsSearchTypeToken(SearchActivity activity) {
        this.activity = activity;
    }
}
