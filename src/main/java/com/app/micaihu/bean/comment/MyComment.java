/*
 * Adds the replied-to user's uid and nickname, the parent's images, a thumbnail and a game id to
 * CommentRecord's fields; all are read-only here.
 */
package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 我的评论（个人主页与评论列表）：cmtType "0" 为评论，"1"/"2" 为回复
 */
public class MyComment extends CommentRecord {

    private String pUid;// 被回复人
    private String pNickName;
    private List<String> parentThumbList;
    private String thumbImg;
    private String gameId;

    public String getpUid() {
        return pUid;
    }

    public String getpNickName() {
        return pNickName;
    }

    public List<String> getParentThumbList() {
        return parentThumbList;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getGameId() {
        return gameId;
    }
}
