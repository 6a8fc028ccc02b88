package com.app.micaihu.view.comment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentSecondaryBean;
import com.b.a.c.a_2;

/**
 * Concrete subclass that keeps DataBean<CommentSecondaryBean> in its generic superclass.
 */
class CommentDetailTypeToken extends a_2<DataBean<CommentSecondaryBean>> {
    final SecondaryCommentDetailActivity activity;

    CommentDetailTypeToken(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }
}
