package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsList;

/**
 * getType() is passed to requestPost; keep DataBean<NewsList>, which VideoColumnCallback reads.
 */
class VideoColumnTypeToken extends com.google.gson.reflect.TypeToken<DataBean<NewsList>> {
    final VideoColumnFragment owner;

    VideoColumnTypeToken(VideoColumnFragment owner) {
        this .owner = owner;
    }
}
