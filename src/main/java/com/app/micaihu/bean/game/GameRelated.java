/*
 * Carries one related game: the linked article id and title, the app logo, its type and its grade
 * score, all read-only strings.
 */
package com.app.micaihu.bean.game;

/**
 * 相关游戏
 */
public class GameRelated {

    private String articleId;
    private String articleTitle;
    private String appLogo;
    private String appType;
    private String gradeScore;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppType() {
        return appType;
    }

    public String getGradeScore() {
        return gradeScore;
    }
}
