package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 我的评论（个人主页与评论列表）：cmtType "0" 为评论，"1"/"2" 为回复
 */
public class MyComment {

    private String commentId;
    private String parentCmtId;
    private String cmtType;
    private String typeName;
    private String comment;
    private List<String> contentThumbList;
    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String publishTime;
    private String pUid;// 被回复人
    private String pNickName;
    private List<String> parentThumbList;
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String thumbImg;
    private String gameId;

    public String getCommentId() {
        return commentId;
    }

    public String getParentCmtId() {
        return parentCmtId;
    }

    public String getCmtType() {
        return cmtType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getComment() {
        return comment;
    }

    public List<String> getContentThumbList() {
        return contentThumbList;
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

    public String getPublishTime() {
        return publishTime;
    }

    public String getpUid() {
        return pUid;
    }

    public String getpNickName() {
        return pNickName;
    }

    public List<String> getParentThumbList() {
        return parentThumbList;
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

    public String getThumbImg() {
        return thumbImg;
    }

    public String getGameId() {
        return gameId;
    }
}
