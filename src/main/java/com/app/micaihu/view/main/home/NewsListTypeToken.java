/*
 * Gson TypeToken subclass whose getType keeps the full DataBean<NewsList> generic type at runtime;
 * the fragment is only stored.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsList;

class NewsListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {
    final NewsListFragment fragment;

    NewsListTypeToken(NewsListFragment fragment) {
        this.fragment = fragment;
    }
}
