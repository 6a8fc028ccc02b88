/*
 * Carries one blocked user for the blacklist: id, nickname and avatar, all read-only.
 */
package com.app.micaihu.bean.infor;

/**
 * 黑名单用户
 */
public class BlacklistBean {

    private String uid;
    private String nickName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
