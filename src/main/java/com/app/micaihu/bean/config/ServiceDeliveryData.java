/*
 * Carries one activity popup sent by the server: where and how it shows, how often, whether login
 * is needed, its picture and where a tap leads. The server fields are read-only here. Only
 * showFrequency, date and showInThisLaunch have setters, so local code can record when the popup
 * was last shown, or stop it, on the same object.
 */
package com.app.micaihu.bean.config;

import android.text.TextUtils;

/**
 * 服务器下发的活动弹窗；date 与 showInThisLaunch 由本地记录显示情况
 */
public class ServiceDeliveryData {

    private String activityId;
    private String positionType;// 显示位置
    private String displayType;
    private String showFrequency;// 显示频率，"-1" 为不再显示
    private int extraData;
    private String isLogin;// 1: 需要登录
    private String thumb;
    private String articleId;
    private String articleType;
    private String jumpUrl;
    private String date;// 上次显示的日期
    private boolean showInThisLaunch;

    public String getActivityId() {
        return activityId;
    }

    public String getPositionType() {
        return positionType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getShowFrequency() {
        return showFrequency;
    }

    public void setShowFrequency(String showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getExtraData() {
        return extraData;
    }

    /**
     * Returns true only for exactly "1". TextUtils.equals accepts null, so a missing isLogin
     * yields false rather than an exception.
     */
    public boolean getIsLogin() {
        return TextUtils.equals("1", isLogin);
    }

    public String getThumb() {
        return thumb;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isShowInThisLaunch() {
        return showInThisLaunch;
    }

    public void setShowInThisLaunch(boolean showInThisLaunch) {
        this.showInThisLaunch = showInThisLaunch;
    }
}
