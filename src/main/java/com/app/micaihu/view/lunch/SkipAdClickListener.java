/*
 * Skips the launch ad on tap. It hides the skip text and shows a progress bar while navigation
 * runs, sets the activity's paused flag, and then opens the main screen.
 */
package com.app.micaihu.view.lunch;

import android.view.View;

class SkipAdClickListener implements View.OnClickListener {
    final LunchActivity activity;

    SkipAdClickListener(LunchActivity lunchActivity) {
        this.activity = lunchActivity;
    }

    public void onClick(View view) {
        if (this.activity.skipText != null) {
            this.activity.skipText.setVisibility(View.GONE);
        }
        if (this.activity.progressBar != null) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        this.activity.paused = true;
        this.activity.navigateToMain();
    }
}
