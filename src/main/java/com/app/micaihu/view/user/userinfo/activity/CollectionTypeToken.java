/*
 * Captures the generic type DataBean of an ArrayList of NewsEntity so Gson can parse a page of
 * collected news.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;

import java.util.ArrayList;

/**
 * 收藏列表的类型令牌。
 */
class CollectionTypeToken extends com.google.gson.reflect.TypeToken<DataBean<ArrayList<NewsEntity>>> {

    final MyHomePageCollectionActicity activity;

    CollectionTypeToken(MyHomePageCollectionActicity activity) {
        this.activity = activity;
    }
}
