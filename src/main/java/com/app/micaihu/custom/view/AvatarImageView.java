/*
 * Builds a round Fresco avatar in code. The size in dp is converted to pixels and set as square
 * LinearLayout params, and the hierarchy is given circle rounding, with an optional 1dp border,
 * before the URL loads.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;

/**
 * A round avatar of a given size in dp, built in code for the rows of who liked a post or a
 * comment. It carries LinearLayout params of that size, so the caller can set margins on them.
 */
public class AvatarImageView extends CustomImageView {

    public AvatarImageView(Context context, String url, int sizeDp) {
        this(context, url, sizeDp, 0);
    }

    /** borderColorRes: colour resource of a 1dp ring, 0 for none */
    public AvatarImageView(Context context, String url, int sizeDp, int borderColorRes) {
        super(context);
        int size = dp(sizeDp);
        setLayoutParams(new LinearLayout.LayoutParams(size, size));
        RoundingParams rounding = RoundingParams.asCircle();
        // 0 means no border; any other value is read as a colour resource id.
        if (borderColorRes != 0) {
            rounding.setBorder(getResources().getColor(borderColorRes), dp(1));
        }
        getHierarchy().setRoundingParams(rounding);
        setImageURI(url);
    }

    private int dp(float value) {
        // The cast truncates: 30dp at density 1.5 gives 45px, and 1dp at density 1.5 gives 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
