/*
 * Subclassing TypeToken keeps the generic type DataBean<VideoRoomNewsList> at runtime so the
 * response can be parsed into it; the token itself never reads the stored activity.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps DataBean<VideoRoomNewsList> as the answer type of a video channel's list.
 */
class VideoRoomNewsListTypeToken extends TypeToken<DataBean<VideoRoomNewsList>> {
    final VideoShowActivity activity;

    VideoRoomNewsListTypeToken(VideoShowActivity activity) {
        this.activity = activity;
    }
}
