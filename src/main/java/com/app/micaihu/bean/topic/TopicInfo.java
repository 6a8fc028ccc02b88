/*
 * A topic with its id, title, thumbnail, banner and follow flag.
 */
package com.app.micaihu.bean.topic;

import android.text.TextUtils;

/**
 * 话题
 */
public class TopicInfo {

    private String topicId;
    private String title;
    private String thumb;
    private String banner;
    private String isAttention;// 1 已关注

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * True only for exactly "1"; TextUtils.equals accepts null, so null, an empty string or any
     * other value means not followed.
     */
    public boolean getIsAttention() {
        return TextUtils.equals("1", isAttention);
    }

    /**
     * Takes the raw string, so passing "1" marks the topic followed.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }
}
