/*
 * Receives the ratio result for a row's single large image and sets the holder's count label. The
 * label is shown with the long-picture text when the image is long and hidden otherwise. The
 * result arrives through the ImageRatioListener that the holder attaches to bigThumb.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ImageRatioListener;
import com.app.micaihu.custom.view.CustomImageView;

class LongPicListener implements ImageRatioListener.RatioCallback {
    final UserCommentAdapter.CommentViewHolder holder;
    final UserCommentAdapter adapter;

    LongPicListener(UserCommentAdapter.CommentViewHolder holder, UserCommentAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onRatioReady(CustomImageView customImageView, boolean isLongPic) {
        if (isLongPic) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText(AppApplication.getInstance().getString(R.string.longpic));
        } else {
            holder.numText.setVisibility(View.GONE);
        }
    }
}
