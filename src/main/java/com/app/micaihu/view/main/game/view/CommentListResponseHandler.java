package com.app.micaihu.view.main.game.view;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentList;

/**
 * Keeps the comment list view it was created for and adds no behaviour of its own.
 */
class CommentListResponseHandler extends com.b.a.c.a_2<DataBean<CommentList>> {
    final GameCommentListView commentListView;

    CommentListResponseHandler(GameCommentListView gameCommentListView) {
        this.commentListView = gameCommentListView;
    }
}
