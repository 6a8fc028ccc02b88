/*
 * Carries one message list item. It extends CommentRecord with the sender id and icon, the quoted
 * parent content, a title and banner, the clickable pieces of a notice, and where a tap leads.
 */
package com.app.micaihu.bean.message;

import com.app.micaihu.bean.comment.CommentRecord;

import java.util.List;

/**
 * 消息列表项：评论、@、点赞或系统通知
 */
public class MsgList extends CommentRecord {

    private String uid;
    private String icon;
    private String parentContent;
    private String title;
    private String banner;
    private String placeHolder;// 通知中可点击片段的占位符
    /**
     * Each PlaceListBean carries its own type, id, text, article type and jump url for one
     * clickable piece of the notice.
     */
    private List<PlaceListBean> placeList;
    private String jumpType;
    private String jumpUrl;
    private String jumpWords;

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getParentContent() {
        return parentContent;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public List<PlaceListBean> getPlaceList() {
        return placeList;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpWords() {
        return jumpWords;
    }
}
