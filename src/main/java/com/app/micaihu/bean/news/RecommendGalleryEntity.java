/*
 * Carries one recommended gallery: article id, title and a single thumbnail url, all read-only.
 */
package com.app.micaihu.bean.news;

/**
 * 推荐图集
 */
public class RecommendGalleryEntity {

    private String articleId;
    private String articleTitle;
    private String articleThumb;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleThumb() {
        return articleThumb;
    }
}
