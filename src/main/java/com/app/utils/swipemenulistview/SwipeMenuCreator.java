/*
 * Fills an empty SwipeMenu; it is called once for each newly created row view.
 */
package com.app.utils.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
