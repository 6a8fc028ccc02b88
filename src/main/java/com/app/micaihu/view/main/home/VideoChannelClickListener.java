/*
 * Opens VideoShowActivity for the VideoChannel stored as the clicked tab's tag, passing its id,
 * title, description and icon, then calls clear() on the tab.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.bean.news.VideoChannel;
import com.app.micaihu.custom.view.dataview.VideoChannelView;
import com.app.micaihu.view.newsdetail.VideoShowActivity;

class VideoChannelClickListener implements View.OnClickListener {
    final NewsListFragment2 fragment;

    VideoChannelClickListener(NewsListFragment2 fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the VideoChannel, and the fragment's activity must be
        // attached.
        VideoChannel info = (VideoChannel) v.getTag();
        Intent mi1 = new Intent(fragment.activity, VideoShowActivity.class);
        mi1.putExtra("parameter1", info.getId());
        mi1.putExtra("title", info.getTitle());
        mi1.putExtra("desc", info.getDesc());
        mi1.putExtra("icon", info.getIcon());
        fragment.activity.startActivity(mi1);
        ((VideoChannelView) v).clear();
    }
}
