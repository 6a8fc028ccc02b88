/*
 * Gson TypeToken subclass keeping the DataBean<List<VideoRankEntity>> type at runtime for parsing
 * rank replies; the stored fragment is not read here.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRankEntity;

import java.util.List;

class VideoRankTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<VideoRankEntity>>> {
    final VideoRankFragment fragment;

    VideoRankTypeToken(VideoRankFragment fragment) {
        this.fragment = fragment;
    }
}
