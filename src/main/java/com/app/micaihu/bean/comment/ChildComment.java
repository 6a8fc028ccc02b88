/*
 * Holds one reply under a comment: author, the replied-to nickname, text and type. NormalComment
 * extends it, so these fields also back full comment rows; only type has a setter.
 */
package com.app.micaihu.bean.comment;

/**
 * 评论下的回复：type 为 "1" 时显示为 "昵称: 内容"，否则为 "昵称 @被回复人: 内容"
 */
public class ChildComment {

    private String uid;
    private String nickName;
    private String pNickName;// 被回复人昵称
    private String content;
    private String type;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getpNickName() {
        return pNickName;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
