/*
 * Holds a comment's id, author uid, text, like count, a page of its replies and a group title.
 * Only the like count, the replies and the group title have setters.
 */
package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 文章评论与评论详情的共有字段
 */
public class ArticleComment extends CommentRow {

    private String id;
    private String uid;
    private String content;
    /**
     * The like count is kept as a String, so changing it means writing a new string through
     * setPraiseNum, which stores it without any check.
     */
    private String praiseNum;
    /** a page of the replies under the comment */
    private List<NewsComment> childList;
    private String commentTypeName;// 分组标题，如 最新评论

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public List<NewsComment> getChildList() {
        return childList;
    }

    public void setChildList(List<NewsComment> childList) {
        this.childList = childList;
    }

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public void setCommentTypeName(String commentTypeName) {
        this.commentTypeName = commentTypeName;
    }
}
