/*
 * A video column's title, icon and description, on top of the share fields it inherits from
 * ShareBean.
 */
package com.app.micaihu.bean.news;

/**
 * 视频栏目
 */
public class VideoRoom extends ShareBean {

    private String title;
    private String icon;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
}
