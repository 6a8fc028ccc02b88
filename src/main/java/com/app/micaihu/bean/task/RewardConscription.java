/*
 * Stores one reward tier as strings (a condition, score and gold rewards, and a status) and
 * derives an invite count from the condition text.
 */
package com.app.micaihu.bean.task;

import android.text.TextUtils;

import com.app.utils.util.NumberUtils;

public class RewardConscription {
    private String condition;
    private String rewardScore;
    private String rewardGold;
    private String rewardStatus;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(String rewardScore) {
        this.rewardScore = rewardScore;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * Drops the last character of condition and parses the rest as an int, passing 0 as the
     * fallback value; for example "12x" becomes "12" and gives 12. A null or empty condition
     * returns 0 without parsing, and a one-character condition parses an empty string.
     */
    public int getInvateNum() {
        if (!TextUtils.isEmpty(condition)) {
            // condition ends with a unit character, drop it before parsing
            return NumberUtils.parseInt(condition.substring(0, condition.length() - 1), 0);
        }
        return 0;
    }
}
