/*
 * A video category with its id, name and list of VideoEntity items; unlike the read-only beans
 * around it, setters let code build or change it after reading.
 */
package com.app.micaihu.bean.news;

import java.util.List;

/**
 * 视频栏目及其视频
 */
public class VideoTranslate {

    private String cateId;
    private String cateName;
    private List<VideoEntity> videoList;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show through getVideoList.
     */
    public void setVideoList(List<VideoEntity> videoList) {
        this.videoList = videoList;
    }
}
