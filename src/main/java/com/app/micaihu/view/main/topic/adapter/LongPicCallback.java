/*
 * Receives the ratio result for the single large thumbnail of a PostListAdapter row. It uses the
 * row's count label as a marker: the label shows the long-picture text when hasLongPic is true and
 * is hidden otherwise.
 */
package com.app.micaihu.view.main.topic.adapter;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.ImageRatioListener.RatioCallback;
import com.app.micaihu.custom.view.CustomImageView;

class LongPicCallback implements RatioCallback{
    final PostListAdapter.PostViewHolder holder;
    final PostListAdapter adapter;

    LongPicCallback(PostListAdapter.PostViewHolder holder, PostListAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onRatioReady(CustomImageView customImageView, boolean hasLongPic)
    {
        // bindImages uses this same label for the image count only when a post has more than three
        // images. For the single-image case, this callback alone decides the label's state.
        if(hasLongPic)
        {
            holder.imageCountView.setVisibility(View.VISIBLE);
            holder.imageCountView.setText(AppApplication.getInstance().getString(R.string.longpic));
        }else
        {
            holder.imageCountView.setVisibility(View.GONE);
        }
    }
    
}
