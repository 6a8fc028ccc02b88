/*
 * One-method callback that receives each new alpha value as it is reported.
 */
package com.app.utils.util.view.pulltozoom;

/**
 * 按滚动距离给出标题栏背景的透明度: 0 在顶端, 滚过放大视图的高度后超过 255
 */
public interface ZoomScrollListener {

    void onAlphaChanged(int alphaValue);
}
