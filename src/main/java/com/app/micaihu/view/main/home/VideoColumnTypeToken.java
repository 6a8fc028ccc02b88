package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoList;

/**
 * getType() is passed to requestPost; keep DataBean<VideoList>, which VideoColumnCallback reads.
 */
class VideoColumnTypeToken extends com.google.gson.reflect.TypeToken<DataBean<VideoList>> {
    final VideoColumnFragment owner;

    VideoColumnTypeToken(VideoColumnFragment owner) {
        this .owner = owner;
    }
}
