/*
 * Row container for SwipeMenuListView. The menu buttons are built once from a SwipeMenu into a
 * right-aligned strip whose width is the sum of the button widths, and the row content is stacked
 * above that strip. setOffset slides the content left to uncover the strip. Button clicks go back
 * to the owning list with the button's index.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 一行: 行内容盖在右侧菜单上, 左滑时内容左移露出菜单。
 */
class SwipeMenuLayout extends FrameLayout implements View.OnClickListener {

    final SwipeMenuListView listView;
    final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private final int menuWidth;
    int position;
    private int offset;

    SwipeMenuLayout(Context context, SwipeMenuListView listView, SwipeMenu menu) {
        super(context);
        this.listView = listView;
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            if (item.backgroundRes != 0) {
                itemView.setBackgroundResource(item.backgroundRes);
            }
            if (item.iconRes != 0) {
                itemView.setImageResource(item.iconRes);
            }
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            // Each button gets its item's width, so a menu of buttons 180 px and 120 px wide has a
            // menuWidth of 300.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
        addView(menuView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        // The strip stays hidden until the content has moved, so it cannot show at offset 0.
        menuView.setVisibility(INVISIBLE);
    }

    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Added after the menu, so the content is drawn above it.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The current offset is reapplied, so swapping the content keeps the row open or closed as
        // it was.
        setOffset(offset);
    }

    View getContentView() {
        return contentView;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /** 内容左移的距离, 0 到菜单宽度 */
    void setOffset(int px) {
        // Clamped to the menu: with menuWidth 300, 500 becomes 300 and -20 becomes 0.
        offset = Math.max(0, Math.min(menuWidth, px));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    boolean isOpen() {
        // A row with no buttons (menuWidth 0) never counts as open.
        return offset > 0 && offset == menuWidth;
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(this, (Integer) v.getTag());
    }
}
