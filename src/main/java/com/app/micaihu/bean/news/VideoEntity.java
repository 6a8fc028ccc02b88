/*
 * Carries one video list item: id, title, thumbnail urls as an array, click and comment counts,
 * and a play time. getArticleThumb returns the stored array itself, so changing its elements
 * changes this object.
 */
package com.app.micaihu.bean.news;

/**
 * 视频列表项
 */
public class VideoEntity {

    private String articleId;
    private String articleTitle;
    private String[] articleThumb;
    private String clickNum;
    private String commentNum;
    private String playTime;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPlayTime() {
        return playTime;
    }
}
