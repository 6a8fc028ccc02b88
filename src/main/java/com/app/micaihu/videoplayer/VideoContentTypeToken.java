/*
 * Gson type token for DataBean<VideoContent>, so getType() yields the full generic type used to
 * parse the video-content response.
 */
package com.app.micaihu.videoplayer;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoContent;
import com.google.gson.reflect.TypeToken;

class VideoContentTypeToken extends TypeToken<DataBean<VideoContent>> {
    final JCVideoPlayerStandard player;

    VideoContentTypeToken(JCVideoPlayerStandard videoPlayer) {
        player = videoPlayer;
    }
}
