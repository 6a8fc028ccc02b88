/*
 * toComment returns this same object, not a copy, typed as NewsComment.
 */
package com.app.micaihu.bean.comment;

/**
 * 发表评论的结果：服务器返回新发表的评论
 */
public class CommentResult extends NewsComment {

    public NewsComment toComment() {
        return this;
    }
}
