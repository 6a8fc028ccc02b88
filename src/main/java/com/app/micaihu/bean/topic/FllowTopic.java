/*
 * A followed topic: its title, its comment count as a string, and its posts as PostBean items.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

/**
 * 关注的话题及其帖子
 */
public class FllowTopic {

    private String title;
    private String commentNum;
    private List<PostBean> cmtList;

    public String getTitle() {
        return title;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<PostBean> getCmtList() {
        return cmtList;
    }
}
