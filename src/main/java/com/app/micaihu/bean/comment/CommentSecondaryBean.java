/*
 * Holds a comment's reply page and adapts it to ICommentEntity and ILaud, so shared comment views
 * and the like action can use it. Most interface getters forward to BaseComment's fields or to
 * fields here, and the shown title is the article title. Replies are kept as NormalComment items
 * in getChildList, so the interface's child list is always null and both interface setters do
 * nothing.
 */
package com.app.micaihu.bean.comment;

import android.text.TextUtils;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

/**
 * 评论的回复页：评论本身、所属文章、回复和点赞的用户
 */
public class CommentSecondaryBean extends BaseComment implements ICommentEntity, ILaud {

    private String newsId;// 所属文章id
    private String gameId;
    private String articleType;
    private String articleTitle;
    private List<String> articleThumb;
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String publishTime;
    private String praiseNum;
    private String isFans;
    private String parentCmtId;
    private String replyNum;
    private List<NormalComment> childList;
    private List<PariseBean> praiseList;

    public String getNewsId() {
        return newsId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public List<String> getArticleThumb() {
        return articleThumb;
    }

    public List<NormalComment> getChildList() {
        return childList;
    }

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    @Override
    public boolean getNewsOrTopic() {
        // Always true: this page counts as an article comment.
        return true;
    }

    @Override
    public String getIContent() {
        return getContent();
    }

    @Override
    public String getIFile() {
        return "";
    }

    @Override
    public String getINickName() {
        return getNickName();
    }

    @Override
    public String getIHeadPic() {
        return headPic;
    }

    @Override
    public String getIRankName() {
        return rankName;
    }

    @Override
    public String getIRankIcon() {
        return rankIcon;
    }

    @Override
    public String getIPublishTime() {
        return publishTime;
    }

    @Override
    public String getICommentTitle() {
        return getArticleTitle();
    }

    @Override
    public boolean getIIsFans() {
        // Only the exact string "1" counts as a fan; null or any other value gives false.
        return TextUtils.equals("1", isFans);
    }

    @Override
    public String getIChildNum() {
        return replyNum;
    }

    /**
     * 回复在 getChildList 中
     */
    @Override
    public List<ChildComment> getIChildList() {
        return null;
    }

    @Override
    public void setIChildList(List<ChildComment> childList) {

    }

    @Override
    public String getILaudOperateType() {
        // Fixed like-type values, the same pair NormalComment returns.
        return "0";
    }

    @Override
    public String getILaudNum() {
        return praiseNum;
    }

    @Override
    public String getILaudType() {
        return "1";
    }

    @Override
    public void setILaudNum(String num) {
        // Writes the praiseNum field that getILaudNum returns, so the new count is read back at
        // once.
        this.praiseNum = num;
    }

    @Override
    public String getICommentId() {
        // The comment id comes from BaseComment's id field.
        return getId();
    }

    @Override
    public String getIParentCmtId() {
        return parentCmtId;
    }

    @Override
    public String getIType() {
        return getType();
    }

    @Override
    public String getIToUid() {
        // The reply target is the comment's author, taken from BaseComment's uid.
        return getUid();
    }

    @Override
    public void setIToUid(String uid) {

    }
}
