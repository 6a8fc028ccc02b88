/*
 * Holder for one menu button. A background or icon resource of 0 is skipped when the button is
 * built, and width is used directly in pixels as the button's layout width.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;

/**
 * 侧滑菜单里的一个按钮: 背景, 图标和宽度(像素)。
 */
public class SwipeMenuItem {

    final Context context;
    int backgroundRes;
    int iconRes;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        backgroundRes = resId;
    }

    public void setIcon(int resId) {
        iconRes = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
