/*
 * Opens the video show screen for a tapped channel in the column header: the clicked view's tag
 * supplies the channel's id, title, description and icon as intent extras, and the view is cleared
 * afterwards.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.bean.news.VideoChannel;
import com.app.micaihu.custom.view.dataview.VideoChannelView;
import com.app.micaihu.view.newsdetail.VideoShowActivity;

class ChannelClickListener implements View.OnClickListener {
    final VideoColumnFragment owner;

    ChannelClickListener(VideoColumnFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The casts assume the tag holds a VideoChannel and the view is a VideoChannelView;
        // anything else throws ClassCastException.
        VideoChannel channel = (VideoChannel) view.getTag();
        Intent intent = new Intent(this.owner.activity, VideoShowActivity.class);
        intent.putExtra("parameter1", channel.getId());
        intent.putExtra("title", channel.getTitle());
        intent.putExtra("desc", channel.getDesc());
        intent.putExtra("icon", channel.getIcon());
        this.owner.activity.startActivity(intent);
        ((VideoChannelView) view).clear();
    }
}
