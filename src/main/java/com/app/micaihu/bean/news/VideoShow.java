/*
 * One season of a video column: its number and title, both kept as strings.
 */
package com.app.micaihu.bean.news;

/**
 * 视频栏目中的一季
 */
public class VideoShow {

    private String setNum;
    private String setTitle;

    public String getSetNum() {
        return setNum;
    }

    public String getSetTitle() {
        return setTitle;
    }
}
