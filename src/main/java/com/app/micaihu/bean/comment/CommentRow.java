/*
 * Base of ArticleComment and CommentRecord: author nickname, avatar, rank name and icon, publish
 * time and article id, all read-only, so values are set from outside this class.
 */
package com.app.micaihu.bean.comment;

/**
 * 评论类条目的共有字段：作者、发表时间与所属文章
 */
public class CommentRow {

    private String nickName;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String publishTime;
    private String articleId;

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

    public String getArticleId() {
        return articleId;
    }
}
