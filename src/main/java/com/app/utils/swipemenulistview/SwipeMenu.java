/*
 * Collects the buttons of one row's swipe menu; SwipeMenuLayout reads the items list directly, in
 * insertion order, to build its button views.
 */
package com.app.utils.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单, 由 SwipeMenuCreator 往里加按钮。
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
