/*
 * Describes one home page tab: its label, two type codes and whether it opens selected. It is
 * Serializable, so a tab can be put into a Bundle or Intent.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 个人主页的标签页：文章、动态或话题
 */
public class UserHomePageNavBean implements Serializable {

    private String name;
    private String type;
    private String navType;
    private String selected;// 1: 默认选中

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNavType() {
        return navType;
    }

    /**
     * True only for exactly "1". A null value means not selected.
     */
    public boolean getSelected() {
        return TextUtils.equals("1", selected);
    }
}
