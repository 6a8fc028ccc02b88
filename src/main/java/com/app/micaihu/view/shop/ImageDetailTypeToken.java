/*
 * Gson TypeToken subclass that keeps the full type DataBean<ImageDetailBean> at runtime, where
 * erasure would otherwise lose it.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.ImageDetailBean;

/**
 * 图片详情响应的泛型类型标记
 */
final class ImageDetailTypeToken
        extends com.google.gson.reflect.TypeToken<DataBean<ImageDetailBean>> {

    final CommodityPicDetailActivity activity;

    ImageDetailTypeToken(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

}
