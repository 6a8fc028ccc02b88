/*
 * Carries one editor recommendation: article id, type, title, description, one thumbnail url and
 * two time strings, time and exactTime. The thumbnail is a single string here, not a list as in
 * GameRaidersEntity.
 */
package com.app.micaihu.bean.message;

/**
 * 小编推荐
 */
public class NewEditorRmdBean {

    private String articleId;
    private String articleType;
    private String articleTitle;
    private String articleDesc;
    private String articleThumb;
    private String time;
    private String exactTime;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public String getArticleThumb() {
        return articleThumb;
    }

    public String getTime() {
        return time;
    }

    public String getExactTime() {
        return exactTime;
    }
}
