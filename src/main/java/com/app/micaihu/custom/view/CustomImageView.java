/*
 * Adds no behaviour: each constructor passes straight to SimpleDraweeView, so the class only gives
 * the app's image views and their subclasses a common type.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco SimpleDraweeView. The placeholder, rounding and scale options
 * come from the layout's Fresco attributes or from getHierarchy(); setImageURI shows a URL.
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context) {
        super(context);
    }

    /**
     * Lets the caller supply a ready-made hierarchy instead of layout attributes.
     */
    public CustomImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
