/*
 * Gson TypeToken subclass that keeps the full type DataBean<AttentionStautsBean> at runtime, where
 * erasure would otherwise lose it.
 */
package com.app.micaihu.view.shop;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;

/**
 * 关注响应的泛型类型标记
 */
final class AttentionStatusTypeToken
        extends com.google.gson.reflect.TypeToken<DataBean<AttentionStautsBean>> {

    final CommodityDetailView detailView;

    AttentionStatusTypeToken(CommodityDetailView detailView) {
        this.detailView = detailView;
    }

}
