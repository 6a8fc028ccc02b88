package com.app.micaihu.bean.comment;

import java.util.List;

/**
 * 评论详情：评论本身、所属文章和点赞的用户
 */
public class CommentDetail {

    private String id;
    private String uid;
    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String content;
    private String publishTime;
    private String praiseNum;
    private List<PariseBean> praiseList;
    /** a page of the replies under the comment */
    private List<NewsComment> childList;
    private String commentTypeName;
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String[] articleThumb;

    public String getId() {
        return id;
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

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public String getCommentTypeName() {
        return commentTypeName;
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

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public List<NewsComment> getChildList() {
        return childList;
    }
}
