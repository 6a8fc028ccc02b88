/*
 * Subclassing Gson's TypeToken gives getType() the raw DataBean type, since the praise answer
 * carries no typed payload.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

/**
 * The praise request answers a plain DataBean.
 */
class PraiseTypeToken extends TypeToken<DataBean> {
    final CommentDetailActivity activity;

    PraiseTypeToken(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
