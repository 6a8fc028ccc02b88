/*
 * Captures the generic type DataBean<List<VideoEntity>> in a Gson TypeToken subclass, so getType()
 * tells the request layer how to parse a random-video response.
 */
package com.app.micaihu.custom.view.dataview;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoListTypeToken extends TypeToken<DataBean<List<VideoEntity>>> {
    final VideoTranslateView owner;

    VideoListTypeToken(VideoTranslateView videoTranslateView) {
        super();
        owner = videoTranslateView;
    }
}
