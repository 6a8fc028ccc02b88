/*
 * Carries one user in a follow or fans list. Only status has a setter, so the row's follow state
 * (0, 1 or 2) can change locally while the other fields stay as parsed.
 */
package com.app.micaihu.bean.infor;

/**
 * 关注与粉丝列表项
 */
public class AttentionAndFansBean {

    private String uid;
    private String status;// 0 未关注，1 已关注，2 互相关注
    private String nickName;
    private String headPic;
    private String signature;

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getSignature() {
        return signature;
    }
}
