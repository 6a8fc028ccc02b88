/*
 * Shared fields for my-comment and message rows: the comment and parent ids, comment type, type
 * name, text, content images and the article's type and title, added to CommentRow's author and
 * time. All fields are read-only here.
 */
package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 我的评论与消息列表项的共有字段：cmtType "0" 为评论，"1"/"2" 为回复
 */
public class CommentRecord extends CommentRow {

    private String commentId;
    private String parentCmtId;
    private String cmtType;
    private String typeName;
    private String comment;
    private List<String> contentThumbList;
    private String articleType;
    private String articleTitle;

    public String getCommentId() {
        return commentId;
    }

    public String getParentCmtId() {
        return parentCmtId;
    }

    public String getCmtType() {
        return cmtType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getComment() {
        return comment;
    }

    public List<String> getContentThumbList() {
        return contentThumbList;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
