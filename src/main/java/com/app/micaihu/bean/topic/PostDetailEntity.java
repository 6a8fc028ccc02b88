/*
 * Holds a post's detail as a comment: author display data, like count and likers, images, status,
 * and its hot and normal comment lists. It adapts these to the comment, like and attention
 * interfaces; some getters map to its own fields or BaseComment's, and others return fixed values
 * or null. getAllCommentList merges the two comment lists with title rows for display. The like
 * count and the attention type are read and written through praiseNum and status.
 */
package com.app.micaihu.bean.topic;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.BaseComment;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

public class PostDetailEntity  extends BaseComment implements IAttUser,ICommentEntity, ILaud{

    private String title;
    private String headPic;
    private String isFans;
    private String praiseNum;
    private String rankIcon;
    private String rankName;
    private String publishTime;
    private String replyNum;
    private List<PariseBean> praiseList;
    private List<NormalComment> hotCmtList;
    private List<NormalComment> normalList;
    private List<String> imgList;
    /**
     * Serves as the attention type through getIAttType and setIAttType.
     */
    private String status;

    /**
     * Builds one display list: a hot title row, then the hot comments, then a new title row, then
     * the normal comments. Title rows are bare NormalComment objects that carry only a title taken
     * from string resources. The method changes hotCmtList and normalList in place, so their
     * getters afterwards return the lists with these rows. Example: 2 hot and 3 normal comments
     * give 7 entries, ordered [hot title, h1, h2, new title, n1, n2, n3]. If both lists are null,
     * it returns null.
     */
    public List<NormalComment> getAllCommentList() {
        if (hotCmtList != null && hotCmtList.size() > 0) {
            NormalComment hotBean = new NormalComment();
            hotBean.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_hot));
            hotCmtList.add(0, hotBean);
        }
        if (normalList != null && normalList.size() > 0) {
            NormalComment newBean = new NormalComment();
            newBean.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
            normalList.add(0, newBean);
        }
        // If hotCmtList is null the result is normalList, which by then has already received its
        // title row.
        if (hotCmtList == null) {
            return normalList;
        }
        // An empty but non-null hotCmtList gets no title row yet still receives normalList's
        // entries here, so the result then begins with the new title row.
        if (normalList != null) {
            hotCmtList.addAll(normalList);
        }
        return hotCmtList;
    }

    /**
     * 是否关注
     */
    public String getIsFans() {
        return isFans;
    }

    public void setIsFans(String isFans) {
        this.isFans = isFans;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public List<NormalComment> getHotCmtList() {
        return hotCmtList;
    }

    public void setHotCmtList(List<NormalComment> hotCmtList) {
        this.hotCmtList = hotCmtList;
    }

    public List<NormalComment> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<NormalComment> normalList) {
        this.normalList = normalList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PariseBean> praiseList) {
        this.praiseList = praiseList;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
        return null;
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

    @Override
    public String getICommentTitle() {
        return null;
    }

    /**
     * True only when isFans is exactly "1"; null gives false.
     */
    @Override
    public boolean getIIsFans() {
        return TextUtils.equals(getIsFans(), "1");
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
     * Like count is read from praiseNum, and setILaudNum below writes the same field.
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
        // Parent comment id is always the fixed string "0" for this type.
        return "0";
    }

    @Override
    public String getIType() {
        return getType();
    }

    @Override
    public String getIToUid() {
        return getUid();
    }

    @Override
    public void setIToUid(String uid) {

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
