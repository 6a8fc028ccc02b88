/*
 * Carries one user who liked a piece of content: the user id, nickname and avatar picture, set and
 * read through plain accessors with no checks.
 */
package com.app.micaihu.bean.comment;

/**
 * 点赞用户
 */
public class PariseBean {

    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
