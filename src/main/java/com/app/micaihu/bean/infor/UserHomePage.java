/*
 * Holds a user's home page: profile, counts, relationship flags, the tabs to show, and preview
 * lists of follows, comments and articles. It extends ShareBean and inherits its members. Flags
 * are stored as strings and read as booleans that are true only for exactly "1". isAttention stays
 * a string because it has three states. Setters exist only for values changed locally: fans,
 * isAttention, isBlack and iToUid.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ShareBean;

import java.util.List;

/**
 * 个人主页
 */
public class UserHomePage extends ShareBean {

    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String militaryTime;
    private String signature;
    private String fans;
    private String follows;
    private String isAttention;// 0 未关注，1 已关注，2 互相关注
    private String isBlack;// 1 已拉黑
    private String isForbid;// 1 已封禁
    private String isAuthor;
    private String vip;
    private List<UserHomePageNavBean> navList;
    private List<UserHomePageAttBean> attentionList;
    private List<MyComment> cmtList;
    private List<NewsEntity> newsList;
    private String iToUid;// 主页的用户id

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public String getMilitaryTime() {
        return militaryTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    /**
     * Returned raw as "0", "1" or "2", so callers compare strings rather than a boolean.
     */
    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public boolean getIsBlack() {
        return TextUtils.equals("1", isBlack);
    }

    /**
     * Takes the raw string. getIsBlack then reports true only for "1", so storing "1" marks the
     * user blocked and any other value, including null, marks them not blocked.
     */
    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public boolean getIsForbid() {
        return TextUtils.equals("1", isForbid);
    }

    public boolean getIsAuthor() {
        return TextUtils.equals("1", isAuthor);
    }

    public boolean getVip() {
        return TextUtils.equals("1", vip);
    }

    public List<UserHomePageNavBean> getNavList() {
        return navList;
    }

    public List<UserHomePageAttBean> getAttentionList() {
        return attentionList;
    }

    public List<MyComment> getCmtList() {
        return cmtList;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public String getIToUid() {
        return iToUid;
    }

    public void setIToUid(String iToUid) {
        this.iToUid = iToUid;
    }
}
