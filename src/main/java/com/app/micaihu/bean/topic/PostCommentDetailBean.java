/*
 * Holds one reply as a PostBean together with the PostBean replies under it, both stored and
 * returned as given.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

/**
 * 单条回复对象
 */
public class PostCommentDetailBean {
    private PostBean cmtInfo;
    private List<PostBean> childList;

    public PostBean getCmtInfo() {
        return cmtInfo;
    }

    public void setCmtInfo(PostBean cmtInfo) {
        this.cmtInfo = cmtInfo;
    }

    public List<PostBean> getChildList() {
        return childList;
    }

    public void setChildList(List<PostBean> childList) {
        this.childList = childList;
    }

}
