/*
 * Handles a tap on a star of a RatingBarView and turns it into a rating. The rating is shown on
 * the bar and passed to the bar's listener.
 */
package com.app.micaihu.custom.view;

import android.view.View;

/**
 * A tap on a star of a RatingBarView: the rating becomes the stars up to and including the tapped
 * one (prefix stars not counted), shown and handed to the bar's listener.
 */
class RatingBarClickListener implements View.OnClickListener {

    final RatingBarView ratingBar;

    RatingBarClickListener(RatingBarView ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        int prefix = 0;
        // 前置星没有点击监听，排在最前面
        while (prefix < ratingBar.getChildCount() && !ratingBar.getChildAt(prefix).hasOnClickListeners()) {
            prefix++;
        }
        // For example, with 2 prefix stars, tapping the child at index 4 gives 4 - 2 + 1 = 3.
        float rating = ratingBar.indexOfChild(v) - prefix + 1;
        ratingBar.setRating(rating);
        if (ratingBar.listener != null) {
            ratingBar.listener.onRatingChanged(rating);
        }
    }
}
