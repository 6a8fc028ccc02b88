/*
 * Extends ArticleComment with the liking users and the article's type, title and thumbnails for a
 * comment's detail page; the added fields are read-only.
 */
package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 评论详情：评论本身、所属文章和点赞的用户
 */
public class CommentDetail extends ArticleComment {

    private List<PariseBean> praiseList;
    private String articleType;
    private String articleTitle;
    private String[] articleThumb;

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }
}
