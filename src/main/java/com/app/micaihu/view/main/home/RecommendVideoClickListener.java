/*
 * Click handler for one recommended video. It starts VideoDetailActivity from the owner fragment
 * with the video's article id, then logs a StatService event.
 */
package com.app.micaihu.view.main.home;

import android.content.Intent;
import android.view.View;

import com.app.micaihu.bean.news.VideoEntity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.baidu.mobstat.StatService;

/**
 * Opens the video of a header slot in VideoDetailActivity ("parameter2" is always "1").
 */
class RecommendVideoClickListener implements View.OnClickListener {
    final NewsListFragment3 owner;
    final VideoEntity video;

    RecommendVideoClickListener(NewsListFragment3 owner, VideoEntity video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The Intent is built on owner.activity but started through the fragment's own
        // startActivity.
        Intent intent = new Intent(this.owner.activity, VideoDetailActivity.class);
        intent.putExtra("parameter1", this.video.getArticleId());
        intent.putExtra("parameter2", "1");
        this.owner.startActivity(intent);
        // Logged after the launch, with a count of 1 for each click.
        StatService.onEvent(this.owner.activity, "067", "推荐视频点击", 1);
    }
}
