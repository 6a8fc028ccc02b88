/*
 * Carries one topic: its header info and the list of news entries under it.
 */
package com.app.micaihu.bean.news;

import java.util.List;

/**
 * 专题
 */
public class TopicNewsList {

    private TopicsInforBean articleInfo;

    private List<NewsEntity> newsList;

    public TopicsInforBean getArticleInfo() {
        return articleInfo;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }
}
