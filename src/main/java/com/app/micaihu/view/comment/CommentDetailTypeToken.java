/*
 * Gson type token for DataBean<CommentSecondaryBean>, passed as the parse type of the comment-mode
 * detail request in SecondaryCommentDetailActivity.
 */
package com.app.micaihu.view.comment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentSecondaryBean;
import com.google.gson.reflect.TypeToken;

class CommentDetailTypeToken extends TypeToken<DataBean<CommentSecondaryBean>> {
    final SecondaryCommentDetailActivity activity;

    CommentDetailTypeToken(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }
}
