/*
 * Gson TypeToken subclass that keeps the full type DataBean<List<RecommendGalleryEntity>> at
 * runtime, where erasure would otherwise lose it.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.RecommendGalleryEntity;

import java.util.List;

/**
 * 推荐图集响应的泛型类型标记
 */
final class RecommendGalleryTypeToken
        extends com.google.gson.reflect.TypeToken<DataBean<List<RecommendGalleryEntity>>> {

    final CommodityPicDetailActivity activity;

    RecommendGalleryTypeToken(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }
}
