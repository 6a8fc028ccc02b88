/*
 * Floats a short text up from a view and fades it out, using one popup that each instance reuses.
 * setText styles the text, and show places it centred above the anchor. It then animates the text
 * up by the anchor's height while fading to transparent over DURATION milliseconds, and dismisses
 * the popup at the end.
 */
package com.app.micaihu.custom.view.animation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (such as "+1" after a like) that rises from a view and fades away.
 */
public class CommentActionView {

    private static final long DURATION = 800;

    private final Activity activity;
    private final TextView textView;
    /**
     * The popup does not take touches and has a transparent background, so the views underneath
     * still get taps.
     */
    private final PopupWindow popup;

    public CommentActionView(Activity activity) {
        this.activity = activity;
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(false);
    }

    /** color: ARGB; sizeSp: text size in sp */
    public void setText(String text, int color, int sizeSp) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void show(View anchor) {
        // Nothing is shown when the anchor is missing, not attached to a window, or the activity
        // is finishing. Showing a popup without a window token fails.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        // A second show while one is running restarts the effect.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        // This clears the offset and transparency left by the previous animation.
        textView.setTranslationY(0);
        textView.setAlpha(1f);
        // Measuring with no constraint gives the text's natural size before the popup is placed.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For example, an anchor at x 100 and 80 wide with text 40 wide gives x = 120. The text's
        // bottom sits on the anchor's top.
        int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = location[1] - textView.getMeasuredHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        textView.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The popup may already be gone, or the activity finishing, by the time
                        // the animation ends.
                        if (popup.isShowing() && !activity.isFinishing()) {
                            popup.dismiss();
                        }
                    }
                }).start();
    }
}
