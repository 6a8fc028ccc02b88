package com.app.micaihu.bean.comment;

import android.text.TextUtils;

import java.util.List;

/**
 * 文章或游戏的评论
 */
public class NewsComment {

    private String id;
    private String articleId;
    private String uid;
    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String content;
    private String publishTime;
    private String praiseNum;
    private String isFans;
    private String type;
    private String replyType;
    private String star;// 游戏评分
    private String pUid;// 被回复人
    private String pNickName;
    private String childNum;
    private List<NewsComment> childList;
    private String commentTypeName;// 分组标题，如 最新评论

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getUid() {
        return uid;
    }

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

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean getIsFans() {
        return TextUtils.equals("1", isFans);
    }

    public String getType() {
        return type;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getStar() {
        return star;
    }

    public String getpUid() {
        return pUid;
    }

    public String getpNickName() {
        return pNickName;
    }

    public String getChildNum() {
        return childNum;
    }

    public List<NewsComment> getChildList() {
        return childList;
    }

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public void setCommentTypeName(String commentTypeName) {
        this.commentTypeName = commentTypeName;
    }

    /**
     * 是否折叠显示
     */
    public boolean isHide;
}
