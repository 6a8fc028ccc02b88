/*
 * Gson type token for DataBean<PostCmtSecondaryBean>, passed as the parse type of the topic-post
 * detail request in SecondaryCommentDetailActivity.
 */
package com.app.micaihu.view.comment;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostCmtSecondaryBean;
import com.google.gson.reflect.TypeToken;

class PostCmtDetailTypeToken extends TypeToken<DataBean<PostCmtSecondaryBean>> {
    final SecondaryCommentDetailActivity activity;

    PostCmtDetailTypeToken(SecondaryCommentDetailActivity activity) {
        this.activity = activity;
    }
}
