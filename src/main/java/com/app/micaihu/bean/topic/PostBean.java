/*
 * One post in a topic: ids, the author's nickname and avatar, publish time, text and image URLs,
 * all read-only and kept as received.
 */
package com.app.micaihu.bean.topic;

import java.util.List;

/**
 * 帖子
 */
public class PostBean {

    private String id;
    private String topicId;
    private String nickName;
    private String headPic;
    private String publishTime;
    private String content;
    /**
     * Null when the data carries no images; getImgList returns this list itself, not a copy.
     */
    private List<String> imgList;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
