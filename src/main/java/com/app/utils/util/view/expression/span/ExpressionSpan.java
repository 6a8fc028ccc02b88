/*
 * A clickable text span with two modes picked by the constructor: one reports the span's index
 * together with shared tags, the other reports a single target object. It also sets the span's
 * text color and removes the underline.
 */
package com.app.utils.util.view.expression.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

/**
 * 文字里可点击的一段: 点击时把它的位置和标记交给 ExpressionClickListener,
 * 或把它代表的对象交给 ExpressionClickListener2。
 */
public class ExpressionSpan extends ClickableSpan {

    private ExpressionClickListener clickListener;
    private ExpressionClickListener2 placeListener;
    private int position;
    private ArrayList<Object> tags;
    private Object target;
    private Integer color;

    public ExpressionSpan(ExpressionClickListener2 listener, Object target) {
        this.placeListener = listener;
        this.target = target;
    }

    public ExpressionSpan(ExpressionClickListener listener, int position, ArrayList<Object> tags, Integer color) {
        this.clickListener = listener;
        this.position = position;
        this.tags = tags;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Each constructor sets only one of the two listeners, so at most one is called; if the
        // one given was null, a click does nothing.
        if (clickListener != null) {
            clickListener.onExpressionClick(position, tags);
        } else if (placeListener != null) {
            placeListener.onPlaceClick(target);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != null) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }

    /** 第 position 段被点击, tags 是设置文字时一起给的标记 */
    public interface ExpressionClickListener {
        void onExpressionClick(int position, ArrayList<Object> tags);
    }

    /** 代表 obj 的那一段被点击 */
    public interface ExpressionClickListener2 {
        void onPlaceClick(Object obj);
    }
}
