/*
 * Carries one default avatar choice in public fields. selected is kept locally.
 */
package com.app.micaihu.bean.infor;

/**
 * 默认头像
 */
public class AvatarBean {

    public String headId;
    public String url;
    /**
     * 本地选中状态
     */
    public boolean selected;
}
