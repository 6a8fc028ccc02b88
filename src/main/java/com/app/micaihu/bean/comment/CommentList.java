package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 评论列表：热门评论与最新评论
 */
public class CommentList {

    private List<NewsComment> hotCmtList;
    private List<NewsComment> normalCmtList;
    private List<NewsComment> allCommentList;

    public List<NewsComment> getHotCmtList() {
        return hotCmtList;
    }

    public List<NewsComment> getNormalCmtList() {
        return normalCmtList;
    }

    public List<NewsComment> getAllCommentList() {
        return allCommentList;
    }
}
