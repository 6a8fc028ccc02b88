package com.app.micaihu.bean.news;

/**
 * 推荐图集
 */
public class RecommendGalleryEntity {

    private String articleId;

    public String getArticleId() {
        return articleId;
    }
}
