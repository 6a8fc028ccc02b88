/*
 * Watches the owner's news list for three things: it flags when the end is near, starts a pull-up
 * load once scrolling stops there, and releases the playing video when a video item leaves the
 * screen. onScroll keeps the owner's dataLoaded flag current and onScrollStateChanged reads it, so
 * the two share that flag. The two position fields remember the previous visible window between
 * onScroll calls.
 */
package com.app.micaihu.view.main.home;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.videoplayer.VideoPlayerManager;

/**
 * Scroll listener that loads more items at the end of the list and releases
 * the playing video once its item has scrolled out of view.
 */
class VideoScrollListener implements AbsListView.OnScrollListener {
    final NewsListFragment3 owner;
    /**
     * First visible position seen last time; it starts at 1 and only moves while a video plays
     * outside column type 3.
     */
    int previousFirstVisible;
    int previousEnd;

    VideoScrollListener(NewsListFragment3 owner) {
        this.owner = owner;
        previousFirstVisible = 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. The isRefreshing check keeps a load already in progress
        // from being started again.
        if (scrollState == 0 && owner.dataLoaded && !owner.listView.isRefreshing()) {
            owner.listView.setRefreshing();
            owner.onPullUpToRefresh(owner.listView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the player is suspended, neither the end flag nor the video positions are updated.
        if (!JCVideoPlayer.suspended) {
            // Near the end means the last visible position reaches total-1: with 20 items, showing
            // 10 from position 9 gives 19, which counts.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                owner.dataLoaded = true;
            } else {
                owner.dataLoaded = false;
            }

            if (!TextUtils.equals(owner.columnType, "3") && VideoPlayerManager.isPlaying) {
                // Scrolling down: the item above the new top is looked up at adapter index
                // previousFirstVisible-1. For example, going from 3 to 4 checks item 2, and an
                // item with a video URL stops all playback.
                if (previousFirstVisible < firstVisibleItem) {
                    if (owner.adapter != null && previousFirstVisible > 0 && !TextUtils.isEmpty(((NewsEntity) owner.adapter.getItem(previousFirstVisible - 1)).getVideoCurl())) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                    previousFirstVisible = firstVisibleItem;
                } else if (previousEnd > firstVisibleItem + visibleItemCount) {
                    if (!TextUtils.isEmpty(((NewsEntity) owner.adapter.getItem(previousEnd - 1)).getVideoCurl())) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                    previousFirstVisible = firstVisibleItem;
                }
                previousEnd = firstVisibleItem + visibleItemCount;
            }
        }
    }
}
