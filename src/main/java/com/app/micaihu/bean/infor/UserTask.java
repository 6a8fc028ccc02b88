/*
 * Holds a user's task, rank and reward values as raw strings and turns some of them into booleans
 * or display defaults. Progress counters for comments, shares and invites arrive as "done/total"
 * text, and the matching state getters pass them through isFlag, which splits on "/" and compares
 * the two numbers. Each flag getter tests one exact string, so null is handled differently from
 * getter to getter. The three state getters share and overwrite a single flag field, so its value
 * reflects whichever of them ran last.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;

import com.app.utils.util.NumberUtils;

import java.util.List;

public class UserTask {

    /**
     * Progress text in "done/total" form; getShareState compares the two parts against each other.
     */
    private String shareNum;
    private String level;
    private String militaryExploit;
    private String militarPay;
    private String mobileBind;
    private String dayPay;
    private String dayExploit;
    private String isLevelUp;
    private String prevRankName;
    private String prevRankIcon;
    private String rankName;
    private String rankIcon;
    private String nextRankIcon;
    private String nextRankName;
    private String militaryExploitDiff;
    /**
     * Compared only with the exact string "0/1" in getFirstLogin; every other value, null
     * included, reads as true.
     */
    private String firstLogin;
    /**
     * Same "done/total" form; getInviteState passes 1 as the def value used for its total.
     */
    private String inviteNum;
    private String wxAttion;
    /**
     * Like firstLogin, tested only against the exact text "0/1" by getSignIn.
     */
    private String signIn;
    /**
     * Same "done/total" form as shareNum, read by getCommentState.
     */
    private String commentNum;
    private String militaryDiff;
    private String exchangeUrl;
    private String rewardUrl;
    private String dayPayMax;
    private String dayExploitMax;
    private String rewardWx;
    private String rewardMobile;
    private String rewardSignSeven;
    private String rewardSignThirty;
    private String rewardInviteTen;
    private String signNotice;
    private String signDays;
    /**
     * Returned exactly as stored, so it stays null until a setter or the parser fills it.
     */
    private List<SignLasting> signList;
    private String fans;
    private String follows;
    private String isEvaluated;
    private String isInvited;

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }


    /**
     * True only for a non-empty value other than "0": null, "" and "0" all give false, while "2"
     * gives true.
     */
    public boolean getIsEvaluated() {
        return !TextUtils.isEmpty(isEvaluated) && ! TextUtils.equals("0",isEvaluated);
    }

    /**
     * Stricter than getIsEvaluated: only the exact text "1" gives true, so "2" or null give false.
     */
    public boolean getIsInvited() {
        return  TextUtils.equals("1",isInvited);
    }

    public void setIsInvited(String isInvited) {
        this.isInvited = isInvited;
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getSignNotice() {
        return signNotice;
    }

    public void setSignNotice(String signNotice) {
        this.signNotice = signNotice;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    /**
     * Null and empty both become "0", so callers can show the count without a check; follows and
     * signDays below use the same rule.
     */
    public String getFans() {
        return TextUtils.isEmpty(fans) ? "0" : fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return TextUtils.isEmpty(follows) ? "0" : follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getSignDays() {
        return TextUtils.isEmpty(signDays) ? "0" : signDays;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public List<SignLasting> getSignList() {
        return signList;
    }

    public void setSignList(List<SignLasting> signList) {
        this.signList = signList;
    }

    /**
     * Only null is replaced with "0"; unlike the reward getters, an empty string passes through
     * unchanged, and getDayExploitMax behaves the same way.
     */
    public String getDayPayMax() {
        return dayPayMax ==null?"0":dayPayMax;
    }

    public void setDayPayMax(String dayPayMax) {
        this.dayPayMax = dayPayMax;
    }

    public String getDayExploitMax() {
        return dayExploitMax ==null?"0":dayExploitMax;
    }

    public void setDayExploitMax(String dayExploitMax) {
        this.dayExploitMax = dayExploitMax;
    }

    /**
     * Empty or null becomes "0"; the four reward getters below follow the same rule.
     */
    public String getRewardWx() {
        return TextUtils.isEmpty(rewardWx)?"0":rewardWx;
    }

    public void setRewardWx(String rewardWx) {
        this.rewardWx = rewardWx;
    }

    public String getRewardMobile() {
        return TextUtils.isEmpty(rewardMobile)?"0":rewardMobile;
    }

    public void setRewardMobile(String rewardMobile) {
        this.rewardMobile = rewardMobile;
    }

    public String getRewardSignSeven() {
        return TextUtils.isEmpty(rewardSignSeven)?"0":rewardSignSeven;
    }

    public void setRewardSignSeven(String rewardSignSeven) {
        this.rewardSignSeven = rewardSignSeven;
    }

    public String getRewardSignThirty() {
        return TextUtils.isEmpty(rewardSignThirty)?"0":rewardSignThirty;
    }

    public void setRewardSignThirty(String rewardSignThirty) {
        this.rewardSignThirty = rewardSignThirty;
    }

    public String getRewardInviteTen() {
        return TextUtils.isEmpty(rewardInviteTen)?"0":rewardInviteTen;
    }

    public void setRewardInviteTen(String rewardInviteTen) {
        this.rewardInviteTen = rewardInviteTen;
    }

    /**
     * Leaves every field null, so the getters' defaults apply until setters run.
     */
    public UserTask() {
    }

    /**
     * Parameters follow their own order, with rankName and nextRankName before rankIcon and
     * nextRankIcon, so callers must match this order rather than the field order. The
     * previous-rank fields, both URLs, the daily maxima, the sign and social fields and the two
     * yes/no strings stay null.
     */
    public UserTask(String shareNum, String level, String militaryExploit, String militarPay
            , String mobileBind, String dayPay, String dayExploit, String isLevelUp, String rankName, String nextRankName, String rankIcon, String nextRankIcon, String militaryExploitDiff, String firstLogin
            , String inviteNum, String wxAttion, String signIn, String commentNum, String militaryDiff
            , String rewardWx, String rewardMobile, String rewardSignSeven, String rewardSignThirty, String rewardInviteTen) {
        this.shareNum = shareNum;
        this.level = level;
        this.militaryExploit = militaryExploit;
        this.militarPay = militarPay;
        this.mobileBind = mobileBind;
        this.dayPay = dayPay;
        this.dayExploit = dayExploit;
        this.isLevelUp = isLevelUp;
        this.rankName = rankName;
        this.nextRankName = nextRankName;
        this.rankIcon = rankIcon;
        this.nextRankIcon = nextRankIcon;
        this.militaryExploitDiff = militaryExploitDiff;
        this.firstLogin = firstLogin;
        this.inviteNum = inviteNum;
        this.wxAttion = wxAttion;
        this.signIn = signIn;
        this.commentNum = commentNum;
        this.militaryDiff = militaryDiff;
        this.rewardWx = rewardWx;
        this.rewardMobile = rewardMobile;
        this.rewardSignSeven = rewardSignSeven;
        this.rewardSignThirty = rewardSignThirty;
        this.rewardInviteTen = rewardInviteTen;
    }

    /**
     * Shared by the three state getters below; each call overwrites it, so it only keeps the last
     * computed result.
     */
    private boolean flag = false;

    /**
     * 评论任务5次
     */
    public boolean getCommentState() {
        // Passes 5 as def, which isFlag hands to NumberUtils.toInt together with the total part;
        // getShareState does the same.
        flag = isFlag(getCommentNum(), flag,5);
        return flag;
    }

    /**
     * 分享任务5次
     */
    public boolean getShareState() {
        flag = isFlag(getShareNum(), flag,5);
        return flag;
    }

    /**
     * 邀请任务1次
     */
    public boolean getInviteState() {
        // Passes 1 as def, matching the single-invite target.
        flag = isFlag(getInviteNum(), flag,1);
        return flag;
    }

    // Parses "done/total" and reports whether the done count has reached the total.
    private  boolean isFlag(String str, boolean flag,int def) {
        // Null or empty input counts as not done; the incoming flag argument never reaches the
        // result because every branch assigns it.
        if (str != null && !TextUtils.isEmpty(str)) {
            String[] cpNum = str.split("/");
            // Text before the first "/" is the done count and the text after it is the total; for
            // "3/5" these are "3" and "5".
            String userNum = cpNum[0];
            String absNum = cpNum[1];
            // With "3/5", 3 < 5 gives false; with "5/5" or "6/5" the done count has reached the
            // total and the result is true. The done count is converted with 0 as second argument
            // and the total with def.
            if (NumberUtils.toInt(userNum,0) < NumberUtils.toInt( absNum,def)) {
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public String getMilitaryDiff() {
        return militaryDiff;
    }

    public void setMilitaryDiff(String militaryDiff) {
        this.militaryDiff = militaryDiff;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getNextRankIcon() {
        return nextRankIcon;
    }

    public void setNextRankIcon(String nextRankIcon) {
        this.nextRankIcon = nextRankIcon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryExploit() {
        return  militaryExploit;
    }

    public void setMilitaryExploit(String militaryExploit) {
        this.militaryExploit = militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public void setMilitarPay(String militarPay) {
        this.militarPay = militarPay;
    }

    /**
     * Only the exact text "0" reads as unbound; null or any other value gives true.
     */
    public boolean getMobileBind() {
        return !TextUtils.equals("0", mobileBind);
    }

    public void setMobileBind(String mobileBind) {
        this.mobileBind = mobileBind;
    }

    public String getDayPay() {
        return dayPay;
    }

    public void setDayPay(String dayPay) {
        this.dayPay = dayPay;
    }

    public String getDayExploit() {
        return dayExploit;
    }

    public void setDayExploit(String dayExploit) {
        this.dayExploit = dayExploit;
    }

    /**
     * As with getMobileBind, false only for "0", so a null value reports a level-up.
     */
    public boolean getIsLevelUp() {
        return !TextUtils.equals("0", isLevelUp);
    }

    public void setIsLevelUp(String isLevelUp) {
        this.isLevelUp = isLevelUp;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }

    public String getMilitaryExploitDiff() {
        return  militaryExploitDiff;
    }

    public void setMilitaryExploitDiff(String militaryExploitDiff) {
        this.militaryExploitDiff = militaryExploitDiff;
    }

    /**
     * Only "0/1" gives false; "1/1" or null give true.
     */
    public boolean getFirstLogin() {
        return !TextUtils.equals("0/1", firstLogin);
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getInviteNum() {
        return  inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public boolean getWxAttion() {
        return !TextUtils.equals("0", wxAttion);
    }

    public void setWxAttion(String wxAttion) {
        this.wxAttion = wxAttion;
    }

    /**
     * Same "0/1" test as getFirstLogin.
     */
    public boolean getSignIn() {
        return !TextUtils.equals("0/1", signIn);
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getCommentNum() {
        return   commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return   shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getPrevRankName() {
        return prevRankName;
    }

    public void setPrevRankName(String prevRankName) {
        this.prevRankName = prevRankName;
    }

    public String getPrevRankIcon() {
        return prevRankIcon;
    }

    public void setPrevRankIcon(String prevRankIcon) {
        this.prevRankIcon = prevRankIcon;
    }
}
