package com.app.micaihu.videoplayer;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoContent;
import com.b.a.c.a_2;

/**
 * Concrete subclass that keeps DataBean<VideoContent> in its generic superclass.
 */
class VideoContentTypeToken extends a_2<DataBean<VideoContent>> {
    final JCVideoPlayerStandard player;

    VideoContentTypeToken(JCVideoPlayerStandard videoPlayer) {
        player = videoPlayer;
    }
}
