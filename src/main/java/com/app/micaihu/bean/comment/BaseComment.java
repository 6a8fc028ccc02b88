/*
 * Adds id, author uid and nickname, text, topic id and type to ShareBean for comments and posts;
 * being Serializable, it can travel in an Intent or Bundle. Only uid can be changed here.
 */
package com.app.micaihu.bean.comment;

import com.app.micaihu.bean.news.ShareBean;

import java.io.Serializable;

/**
 * 评论与帖子的共有字段
 */
public class BaseComment extends ShareBean implements Serializable {

    private String id;
    private String uid;
    private String nickName;
    private String content;
    private String topicId;
    private String type;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }
}
