package com.app.micaihu.bean.news;

/**
 * 专题
 */
public class TopicNewsList {

    private TopicsInforBean articleInfo;

    public TopicsInforBean getArticleInfo() {
        return articleInfo;
    }
}
