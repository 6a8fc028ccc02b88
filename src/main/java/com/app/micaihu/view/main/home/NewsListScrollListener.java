/*
 * Watches the news list while it scrolls. It flags the fragment when the last rows are in view, so
 * that an idle scroll starts load-more. While a video plays in a channel whose type is not "3", it
 * releases all players when a row with a video URL scrolls out. Nothing in onScroll runs while
 * JCVideoPlayer.suspended is set.
 */
package com.app.micaihu.view.main.home;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.videoplayer.JCVideoPlayer;
import com.app.micaihu.videoplayer.VideoPlayerManager;

class NewsListScrollListener implements AbsListView.OnScrollListener {
    final NewsListFragment2 fragment;
    int prevFirstItem;
    int prevLastItem;

    NewsListScrollListener(NewsListFragment2 fragment) {
        this.fragment = fragment;
        // prevFirstItem starts at 1, so the first check reads getItem(0).
        prevFirstItem = 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more starts only when scrolling stops at the bottom and no refresh is running.
        if (scrollState == SCROLL_STATE_IDLE && fragment.atBottom && !fragment.listView.isRefreshing()) {
            fragment.listView.showFooterLoading();
            fragment.onPullUpRefresh(fragment.listView);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!JCVideoPlayer.suspended) {
            //记录是否已滚动到底部
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                fragment.atBottom = true;
            } else {
                fragment.atBottom = false;
            }

            if (!TextUtils.equals(fragment.channelType, "3") && VideoPlayerManager.isPlaying) {
                // Scrolling down checks the row before the old first row, and scrolling up checks
                // the row before the old end; the bounds are then updated.
                if (this.prevFirstItem < firstVisibleItem) {
                    //视频条目从顶部滚出可见范围时关闭播放
                    if (fragment.adapter != null && !TextUtils.isEmpty(((NewsEntity) fragment.adapter.getItem(prevFirstItem - 1)).getVideoCurl())) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                    this.prevFirstItem = firstVisibleItem;
                } else if (prevLastItem > firstVisibleItem + visibleItemCount) {
                    //视频条目从底部滚出可见范围时关闭播放
                    if (!TextUtils.isEmpty(((NewsEntity) fragment.adapter.getItem(prevLastItem - 1)).getVideoCurl())) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                    this.prevFirstItem = Math.max(firstVisibleItem, 1);
                }

                prevLastItem = firstVisibleItem + visibleItemCount;
            }
        }
    }
}
