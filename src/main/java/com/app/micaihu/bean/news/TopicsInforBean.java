/*
 * Holds a topic's article count, notice and banner together with the inherited share fields, and
 * supplies defaults when the notice or banner is empty.
 */
package com.app.micaihu.bean.news;

import android.text.TextUtils;

/**
 * 话题相关信息实体类，如话题文章数，公告，轮播图
 */
public class TopicsInforBean extends ShareBean {

    private String articleNum;
    private String notice;
    private String banner;

    public String getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public String getNotice() {
        // A null or empty notice reads as "最新资讯".
        return TextUtils.isEmpty(notice) ? "最新资讯" : notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBanner() {
        // A null banner reads as "", so callers never see null.
        return TextUtils.isEmpty(banner) ? "" : banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }


}
