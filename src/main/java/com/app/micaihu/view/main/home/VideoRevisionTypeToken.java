/*
 * Captures DataBean<List<VideoTranslate>> as the Gson type for requestPost; VideoRevisionCallback
 * casts responses to it.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoTranslate;

import java.util.List;

class VideoRevisionTypeToken extends com.google.gson.reflect.TypeToken<DataBean<List<VideoTranslate>>> {
    final VideoRevisionFragment owner;

    VideoRevisionTypeToken(VideoRevisionFragment owner) {
        this .owner = owner;
    }
}
