package com.app.micaihu.bean.message;

import java.util.List;

/**
 * 消息列表项：评论、@、点赞或系统通知
 */
public class MsgList {

    private String uid;
    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String icon;
    private String publishTime;
    private String typeName;
    private String cmtType;
    private String comment;
    private List<String> contentThumbList;
    private String commentId;
    private String parentCmtId;
    private String parentContent;
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String title;
    private String banner;
    private String placeHolder;// 通知中可点击片段的占位符
    private List<PlaceListBean> placeList;
    private String jumpType;
    private String jumpUrl;
    private String jumpWords;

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

    public String getIcon() {
        return icon;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCmtType() {
        return cmtType;
    }

    public String getComment() {
        return comment;
    }

    public List<String> getContentThumbList() {
        return contentThumbList;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getParentCmtId() {
        return parentCmtId;
    }

    public String getParentContent() {
        return parentContent;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public List<PlaceListBean> getPlaceList() {
        return placeList;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpWords() {
        return jumpWords;
    }
}
