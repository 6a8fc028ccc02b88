/*
 * Gson type token that captures the generic type DataBean<PostDetailEntity>, so a post-detail
 * response can be parsed with typed data.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostDetailEntity;

class PostDetailTypeToken extends com.google.gson.reflect.TypeToken<DataBean<PostDetailEntity>> {
    final PostDetailActivity activity;

    PostDetailTypeToken(PostDetailActivity activity) {
        this.activity = activity;
    }
}
