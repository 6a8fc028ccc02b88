/*
 * Pairs the header comment of a second-level comment page with its list of child comments. Both
 * are plain fields that are set and read as given, and either may be null.
 */
package com.app.micaihu.bean.topic;

import com.app.micaihu.bean.comment.NormalComment;

import java.util.List;

/**
 * 获取二级评论
 */
public class PostCmtSecondaryBean {
    private PostCmtSecondaryHeaderBean cmtInfo;
    private List<NormalComment> childList;

    public PostCmtSecondaryHeaderBean getCmtInfo() {
        return cmtInfo;
    }

    public void setCmtInfo(PostCmtSecondaryHeaderBean cmtInfo) {
        this.cmtInfo = cmtInfo;
    }

    public List<NormalComment> getChildList() {
        return childList;
    }

    public void setChildList(List<NormalComment> childList) {
        this.childList = childList;
    }


}
