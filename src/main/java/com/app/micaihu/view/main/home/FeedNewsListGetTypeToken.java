/*
 * Type token for DataBean<NewsList> that keeps its NewsListFragment3 owner; the type argument sits
 * in the generic superclass, where Gson reads it.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsList;
import com.google.gson.reflect.TypeToken;

/**
 * Fixes the type argument DataBean<NewsList> that NewsListCallback reads; loadData passes getType().
 */
class FeedNewsListGetTypeToken extends TypeToken<DataBean<NewsList>> {
    final NewsListFragment3 owner;

    FeedNewsListGetTypeToken(NewsListFragment3 owner) {
        this.owner = owner;
    }
}
