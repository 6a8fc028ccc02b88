/*
 * One column page: the column itself, its seasons as VideoShow items and its videos as NewsEntity
 * items; fields never filled stay null.
 */
package com.app.micaihu.bean.news;

import java.util.List;

/**
 * 视频栏目页：栏目信息、剧集与视频
 */
public class VideoRoomNewsList {

    private VideoRoom columnInfo;
    private List<VideoShow> setList;
    private List<NewsEntity> newsList;

    public VideoRoom getColumnInfo() {
        return columnInfo;
    }

    public List<VideoShow> getSetList() {
        return setList;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
