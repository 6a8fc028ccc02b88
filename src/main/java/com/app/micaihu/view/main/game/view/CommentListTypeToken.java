/*
 * A Gson TypeToken subclass that keeps the full generic type DataBean<CommentList> at runtime, so
 * responses can be parsed into that type.
 */
package com.app.micaihu.view.main.game.view;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentList;

class CommentListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<CommentList>> {
    final GameCommentListView commentListView;

    CommentListTypeToken(GameCommentListView gameCommentListView) {
        this.commentListView = gameCommentListView;
    }
}
