/*
 * Holds a topic page's data: a list of posts, a list of topic info entries and an image string.
 * Each setter stores the reference it is given, with no copying or validation.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

public class TopicDetailBean {
    private String tansImg;
    private List<PostItemBean> cmtList;
    private List<TopicInfo> topicInfo;

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(List<TopicInfo> topicInfo) {
        this.topicInfo = topicInfo;
    }

    public List<PostItemBean> getCmtList() {
        return cmtList;
    }

    public void setCmtList(List<PostItemBean> cmtList) {
        this.cmtList = cmtList;
    }

    public String getTansImg() {
        return tansImg;
    }

    public void setTansImg(String tansImg) {
        this.tansImg = tansImg;
    }


}
