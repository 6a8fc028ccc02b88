/*
 * Carries one clickable piece of a system notice: its type, the target id and article type, the
 * text shown, and a jump url.
 */
package com.app.micaihu.bean.message;

/**
 * 系统通知中的可点击片段
 */
public class PlaceListBean {

    private String type;
    private String id;
    private String text;
    private String articleType;
    private String jumpUrl;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
