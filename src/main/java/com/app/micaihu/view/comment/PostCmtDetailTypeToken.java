package com.app.micaihu.view.comment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostCmtSecondaryBean;
import com.b.a.c.a_2;

/**
 * Concrete subclass that keeps DataBean<PostCmtSecondaryBean> in its generic superclass.
 */
class PostCmtDetailTypeToken extends a_2<DataBean<PostCmtSecondaryBean>> {
    final SecondaryCommentDetailActivity activity;

    PostCmtDetailTypeToken(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }
}
