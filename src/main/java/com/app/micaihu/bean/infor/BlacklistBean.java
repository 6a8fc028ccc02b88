package com.app.micaihu.bean.infor;

/**
 * 黑名单用户
 */
public class BlacklistBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
