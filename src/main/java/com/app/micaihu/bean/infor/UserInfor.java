/*
 * Holds the logged-in user: identity, login token, profile fields, phone numbers and task state.
 * It extends GetTaskBean, so a login or profile response can also report a completed task through
 * getIsGetTask. The token, nickname, avatar, signature, mobile, password and task have setters, so
 * local edits are kept on the same object.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;

/**
 * 登录用户
 */
public class UserInfor extends GetTaskBean {

    private String uid;
    private String token;
    private String nickName;
    private String headPic;
    private String signature;
    private String mobile;
    private String jiamiphone;// 隐去中间几位的手机号
    private String password;
    private String loginType;
    private String isNewUser;
    private String militaryTime;
    private String tansImg;
    private UserTask task;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJiamiphone() {
        return jiamiphone;
    }

    /**
     * Password can be written here, but no getter in this class reads it back.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * True only when isNewUser is exactly "1". A null or any other value means an existing user.
     */
    public boolean getIsNewUser() {
        return TextUtils.equals("1", isNewUser);
    }

    public String getMilitaryTime() {
        return militaryTime;
    }

    public String getTansImg() {
        return tansImg;
    }

    public UserTask getTask() {
        return task;
    }

    public void setTask(UserTask task) {
        this.task = task;
    }
}
