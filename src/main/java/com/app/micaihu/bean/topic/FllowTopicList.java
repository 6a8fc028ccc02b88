/*
 * Carries two lists for a topic screen, the followed topics and a list of hot topics. Each setter
 * stores the reference it is given, and each getter returns it unchanged.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

public class FllowTopicList {
    private List<FllowTopic> attentionList;//关注列表
    private List<TopicInfo> hotList;

    public List<FllowTopic> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<FllowTopic> attentionList) {
        this.attentionList = attentionList;
    }

    public List<TopicInfo> getHotList() {
        return hotList;
    }

    public void setHotList(List<TopicInfo> hotList) {
        this.hotList = hotList;
    }
}
