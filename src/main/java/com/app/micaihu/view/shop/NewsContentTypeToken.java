/*
 * Gson TypeToken subclass that keeps the full type DataBean<NewsContent> at runtime, where erasure
 * would otherwise lose it.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsContent;

/**
 * 新闻详情响应的泛型类型标记
 */
final class NewsContentTypeToken
        extends com.google.gson.reflect.TypeToken<DataBean<NewsContent>> {

    final CommodityDetailActivity activity;

    NewsContentTypeToken(CommodityDetailActivity activity) {
        this.activity = activity;
    }

}
