/*
 * Adapts the header comment of a second-level comment page to the comment and like interfaces,
 * mapping each interface getter onto its own fields or onto those inherited from BaseComment.
 * Fixed values fill the parts it lacks: it is never news, has an empty file value and holds no
 * child list, and it reports constant like codes. Like counts are read from and written to
 * praiseNum, so a like update is seen by the next read.
 */
package com.app.micaihu.bean.topic;

import android.text.TextUtils;

import com.app.micaihu.bean.comment.BaseComment;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

/**
 * 二级评论头
 */
public class PostCmtSecondaryHeaderBean extends BaseComment implements ICommentEntity,ILaud{
    private String title;
    private String thumb;
    private String articleType;
    private String headPic;
    private String isFans;
    private String praiseNum;
    private String rankName;
    private String publishTime;
    /**
     * Reported as the reply count through getIChildNum.
     */
    private String repluNum;
    private List<PariseBean> praiseList;

    private String parentCmtId;
    private String rankIcon;

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PariseBean> praiseList) {
        this.praiseList = praiseList;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public boolean getNewsOrTopic() {
        return false;
    }

    @Override
    public String getIContent() {
        return getContent();
    }

    /**
     * Returns an empty string rather than null, so callers always get a non-null file value from
     * this type.
     */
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
        return title;
    }

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    @Override
    public boolean getIIsFans() {
        return TextUtils.equals("1", isFans);
    }

    @Override
    public String getIChildNum() {
        return repluNum;
    }

    /**
     * Replies are not carried by this type: this returns null, and setIChildList below discards
     * its argument.
     */
    @Override
    public List<ChildComment> getIChildList() {
        return null;
    }

    @Override
    public void setIChildList(List<ChildComment> childList) {

    }

    /**
     * These are fixed like codes: operate type "0" here and like type "1" below, and every caller
     * reads the same values for any instance.
     */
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

    /**
     * Writes praiseNum, the same field getILaudNum returns, so an updated count is read back at
     * once.
     */
    @Override
    public void setILaudNum(String num) {
        this.praiseNum = num;
    }

    /**
     * The news id is the topic id inherited from BaseComment.
     */
    @Override
    public String getNewsId() {
        return getTopicId();
    }

    @Override
    public String getICommentId() {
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
        return getUid();
    }

    /**
     * Ignores its argument; getIToUid keeps returning the inherited uid.
     */
    @Override
    public void setIToUid(String uid) {

    }
}
