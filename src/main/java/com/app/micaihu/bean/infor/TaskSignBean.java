/*
 * Carries a sign-in result: the reward text, an extra reward title and body, and whether a task
 * was completed. Unlike GetTaskBean, checking the flag here has no side effect and can be
 * repeated.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;

/**
 * 签到结果
 */
public class TaskSignBean {

    private String reward;
    private String extraRewardTitle;
    private String extraRewardContent;
    private String isGetTask;// 1: 完成了任务，需刷新任务

    public String getReward() {
        return reward;
    }

    public String getExtraRewardTitle() {
        return extraRewardTitle;
    }

    public String getExtraRewardContent() {
        return extraRewardContent;
    }

    public boolean getIsGetTask() {
        return TextUtils.equals("1", isGetTask);
    }
}
