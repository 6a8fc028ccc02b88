/*
 * Holds one comment row and adapts it to ICommentEntity and ILaud for shared comment views and
 * likes. As a ChildComment it also carries nickname, text and type, so the same object can sit in
 * a parent's child list. The interface getters return its own fields; a group title row differs
 * from a comment only in having commentTitle set. Likes update praiseNum in place through
 * setILaudNum.
 */
package com.app.micaihu.bean.comment;

import android.text.TextUtils;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

/**
 * 评论：评论列表中的一行，也作为回复放进父评论的子列表。
 * 只有 commentTitle 的空评论是分组标题行。
 */
public class NormalComment extends ChildComment implements ICommentEntity, ILaud {

    private String id;
    private String newsId;// 所属文章id
    private String headPic;
    private String rankName;
    private String rankIcon;
    private String publishTime;
    private String praiseNum;
    private String isFans;
    private String pUid;
    private String parentCmtId;
    private String childNum;
    private List<ChildComment> childList;
    /**
     * Set only on title rows; getICommentTitle returns it, so null marks an ordinary comment.
     */
    private String commentTitle;

    public String getNewsId() {
        return newsId;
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

    public String getPraiseNum() {
        return praiseNum;
    }

    /**
     * setPraiseNum and setILaudNum both write this same field.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getpUid() {
        return pUid;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    /**
     * 文章的评论；话题中的帖子与回复返回 false
     */
    @Override
    public boolean getNewsOrTopic() {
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
        return commentTitle;
    }

    @Override
    public boolean getIIsFans() {
        // Only the exact string "1" counts as a fan; null gives false.
        return TextUtils.equals("1", isFans);
    }

    @Override
    public String getIChildNum() {
        return childNum;
    }

    @Override
    public List<ChildComment> getIChildList() {
        // Returns the stored list itself, so changes made through it show in this row.
        return childList;
    }

    @Override
    public void setIChildList(List<ChildComment> childList) {
        this.childList = childList;
    }

    @Override
    public String getILaudOperateType() {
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
        this.praiseNum = num;
    }

    @Override
    public String getICommentId() {
        // Returns this class's own id; ChildComment has no id field.
        return id;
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
        // Replies go to this comment's author, the uid inherited from ChildComment.
        return getUid();
    }

    @Override
    public void setIToUid(String uid) {

    }
}
