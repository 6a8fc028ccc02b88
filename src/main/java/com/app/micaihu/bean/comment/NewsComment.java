/*
 * Adds fan state, type, reply type, game rating, the replied-to user and reply count to
 * ArticleComment; isHide is a public flag the list sets per row.
 */
package com.app.micaihu.bean.comment;

import android.text.TextUtils;

/**
 * 文章或游戏的评论
 */
public class NewsComment extends ArticleComment {

    private String isFans;
    private String type;
    private String replyType;
    private String star;// 游戏评分
    private String pUid;// 被回复人
    private String pNickName;
    private String childNum;

    /**
     * Only the exact string "1" means fan; null gives false.
     */
    public boolean getIsFans() {
        return TextUtils.equals("1", isFans);
    }

    public String getType() {
        return type;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getStar() {
        return star;
    }

    public String getpUid() {
        return pUid;
    }

    public String getpNickName() {
        return pNickName;
    }

    public String getChildNum() {
        return childNum;
    }

    /**
     * 是否折叠显示
     */
    public boolean isHide;
}
