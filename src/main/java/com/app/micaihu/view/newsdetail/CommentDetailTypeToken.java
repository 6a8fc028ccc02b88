package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentDetail;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps DataBean<CommentDetail> as the answer type of the comment detail request.
 */
class CommentDetailTypeToken extends TypeToken<DataBean<CommentDetail>> {
    final CommentDetailActivity activity;

    CommentDetailTypeToken(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
