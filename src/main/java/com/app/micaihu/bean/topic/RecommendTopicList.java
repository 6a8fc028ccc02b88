/*
 * Carries a list of posts, a list of topic info entries and a lastGetTime string. All of them are
 * stored and returned as given, without parsing or checks.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

/**
 * 话题分类下面的圈子推荐
 */
public class RecommendTopicList {
    /**
     * Kept as a string; nothing here parses or compares it.
     */
    private String lastGetTime;
    private List<PostItemBean> cmtList;
    private List<TopicInfo> topicInfo;

    public String getLastGetTime() {
        return lastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        this.lastGetTime = lastGetTime;
    }

    public List<PostItemBean> getCmtList() {
        return cmtList;
    }

    public void setCmtList(List<PostItemBean> cmtList) {
        this.cmtList = cmtList;
    }

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicInfo> topicInfo) {
        this.topicInfo = topicInfo;
    }
}
