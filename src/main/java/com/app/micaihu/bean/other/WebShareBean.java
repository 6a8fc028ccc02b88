/*
 * Share data sent by a web page: ShareBean's fields plus a list of thumbnail URLs.
 */
package com.app.micaihu.bean.other;

import com.app.micaihu.bean.news.ShareBean;

import java.util.List;

/**
 * 网页发起的分享
 */
public class WebShareBean extends ShareBean {

    private List<String> thumbList;

    public List<String> getThumbList() {
        return thumbList;
    }
}
