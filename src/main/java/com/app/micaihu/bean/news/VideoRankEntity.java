/*
 * One entry of a video ranking as read from data: article id, title, thumbnail URLs, click count
 * and period, all read-only through getters.
 */
package com.app.micaihu.bean.news;

/**
 * 视频排行项
 */
public class VideoRankEntity {

    private String articleId;
    private String articleTitle;
    private String[] articleThumb;
    /**
     * Kept as the string that was received; nothing here parses it as a number.
     */
    private String clickNum;
    private String period;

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

    public String getPeriod() {
        return period;
    }
}
