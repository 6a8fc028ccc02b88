/*
 * A click listener that sets any non-null clicked view to GONE, which takes it out of layout
 * rather than only making it invisible.
 */
package com.app.micaihu.view.newsdetail;

import android.view.View;

//点击后将自身隐藏
class HideOnClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    HideOnClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }
}
