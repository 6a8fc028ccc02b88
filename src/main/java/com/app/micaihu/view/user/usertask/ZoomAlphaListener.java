/*
 * Keeps the header background's opacity in step with the pull-to-zoom alpha value. Values up to
 * 255 are applied as given, and anything above 255 is applied once as 255 until the value drops
 * back. The drawable held by softBackground is used when present, and backgroundDrawable is the
 * fallback. After each change the drawable is reassigned as the header's background through the
 * API-appropriate setter.
 */
package com.app.micaihu.view.user.usertask;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.app.utils.util.view.pulltozoom.ZoomScrollListener;

class ZoomAlphaListener implements ZoomScrollListener {
    ZoomAlphaListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    final UserTaskActivity activity;

    @Override
    public void onAlphaChanged(int alphaValue) {
        // For example, 300 applies 255 and sets loadingFlag, a following 320 is skipped, and 200
        // applies 200 and clears the flag.
        if (alphaValue > 255) {// 通过下拉变色背景
            // The flag stops repeated over-range values from resetting the background on every
            // scroll step.
            if (!activity.loadingFlag) {
                if (activity.softBackground.get() != null) {
                    ((Drawable) activity.softBackground.get()).setAlpha(255);
                } else if (activity.backgroundDrawable != null) {
                    activity.backgroundDrawable.setAlpha(255);
                }
                // View.setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (activity.softBackground.get() != null) {
                        activity.headerView.setBackground((Drawable) activity.softBackground.get());
                    } else if (activity.backgroundDrawable != null) {
                        activity.headerView.setBackground(activity.backgroundDrawable);
                    }
                } else {
                    if (activity.softBackground.get() != null) {
                        activity.headerView.setBackgroundDrawable((Drawable) activity.softBackground.get());
                    } else if (activity.backgroundDrawable != null) {
                        activity.headerView.setBackgroundDrawable(activity.backgroundDrawable);
                    }
                }
            }
            activity.loadingFlag = true;
        } else {
            // Clearing the flag here lets the next over-255 value apply full opacity again.
            activity.loadingFlag = false;
            if (activity.softBackground.get() != null) {
                ((Drawable) activity.softBackground.get()).setAlpha(alphaValue);
            } else if (activity.backgroundDrawable != null) {
                activity.backgroundDrawable.setAlpha(alphaValue);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (activity.softBackground.get() != null) {
                    activity.headerView.setBackground((Drawable) activity.softBackground.get());
                } else if (activity.backgroundDrawable != null) {
                    activity.headerView.setBackground(activity.backgroundDrawable);
                }
            } else {
                if (activity.softBackground.get() != null) {
                    activity.headerView.setBackgroundDrawable((Drawable) activity.softBackground.get());
                } else if (activity.backgroundDrawable != null) {
                    activity.headerView.setBackgroundDrawable(activity.backgroundDrawable);
                }
            }
        }
    }
}
