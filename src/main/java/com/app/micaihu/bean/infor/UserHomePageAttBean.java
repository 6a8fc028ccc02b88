/*
 * Carries the avatar of one followed user previewed on a home page.
 */
package com.app.micaihu.bean.infor;

/**
 * 个人主页中的关注用户
 */
public class UserHomePageAttBean {

    private String headPic;

    public String getHeadPic() {
        return headPic;
    }
}
