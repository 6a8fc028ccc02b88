/*
 * Carries a headline picture's article id and title. No image url is stored.
 */
package com.app.micaihu.bean.news;

/**
 * 头图
 */
public class HeadPic {

    private String articleId;
    private String articleTitle;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
