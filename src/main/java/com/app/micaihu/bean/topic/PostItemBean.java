/*
 * Represents one post in a list and adapts it to the comment, like and attention interfaces,
 * mapping getters onto its own fields or BaseComment's. It implements Serializable, so instances
 * can be passed whole where Java serialization is used. Unlike PostDetailEntity, it passes through
 * its head picture and title, writes the target uid back through setUid, and reports a fixed type
 * of "0". Like count and attention type are read and written through praiseNum and status.
 */
package com.app.micaihu.bean.topic;

import android.text.TextUtils;

import com.app.micaihu.bean.comment.BaseComment;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.io.Serializable;
import java.util.List;

public class PostItemBean extends BaseComment implements IAttUser, ICommentEntity, ILaud, Serializable {
    private String isFans;
    private String headPic;
    private String praiseNum;
    private String replyNum;
    private String publishTime;
    private String rankIcon;
    private String rankName;
    private List<String> imgList;
    private String title;
    private String status;
    private String ctype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Turns the stored string into a flag: true only for exactly "1", and false for null or any
     * other value.
     */
    public boolean getIsFans() {
        return TextUtils.equals("1", isFans);
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    @Override
    public boolean getNewsOrTopic() {
        return false;
    }

    @Override
    public String getIContent() {
        return getContent();
    }

    @Override
    public String getIFile() {
        return null;
    }

    @Override
    public String getINickName() {
        return getNickName();
    }

    @Override
    public String getIHeadPic() {
        return getHeadPic();
    }

    @Override
    public String getIRankName() {
        return getRankName();
    }

    @Override
    public String getIRankIcon() {
        return getRankIcon();
    }

    @Override
    public String getIPublishTime() {
        return getPublishTime();
    }

    /**
     * The comment title is the post title.
     */
    @Override
    public String getICommentTitle() {
        return getTitle();
    }

    @Override
    public boolean getIIsFans() {
        // Reuses getIsFans, so the "1" rule above applies.
        return getIsFans();
    }

    @Override
    public String getIChildNum() {
        return null;
    }

    @Override
    public List<ChildComment> getIChildList() {
        return null;
    }

    @Override
    public void setIChildList(List<ChildComment> childList) {

    }

    @Override
    public String getILaudOperateType() {
        return "0";
    }

    /**
     * Like count is read from praiseNum, and setILaudNum below writes the same field, so an update
     * is seen by the next read.
     */
    @Override
    public String getILaudNum() {
        return getPraiseNum();
    }

    @Override
    public String getILaudType() {
        return "1";
    }

    @Override
    public void setILaudNum(String num) {
        setPraiseNum(num);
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
        return "0";
    }

    /**
     * Returns "0" whatever the inherited type holds, unlike the other comment types here, which
     * return getType().
     */
    @Override
    public String getIType() {
        return "0";
    }

    @Override
    public String getIToUid() {
        return getUid();
    }

    /**
     * Writes through to the inherited uid, so getIToUid above returns the new value.
     */
    @Override
    public void setIToUid(String uid) {
        setUid(uid);
    }

    /**
     * Attention type is the status field itself, so setIAttType changes what getStatus returns.
     */
    @Override
    public String getIAttType() {
        return getStatus();
    }

    @Override
    public void setIAttType(String type) {
        setStatus(type);
    }
}
