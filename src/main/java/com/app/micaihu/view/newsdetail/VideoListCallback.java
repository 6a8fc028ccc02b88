/*
 * Handles the response for a video channel page. The load view shows progress on start. A good
 * answer is stored in the activity's roomNewsList, and bindVideoData then fills the page.
 */
package com.app.micaihu.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.app.micaihu.callback.ResponseHandler;

/**
 * Answer of a video channel: its room and sets fill the page, anything else shows the error state.
 */
class VideoListCallback extends ResponseHandler<DataBean<VideoRoomNewsList>> {
    final VideoShowActivity activity;

    VideoListCallback(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadView.showLoading();
    }

    @Override
    public void onSuccess(DataBean<VideoRoomNewsList> dataBean) {
        // There are three outcomes. A server error shows its own message, a null payload shows the
        // data error text, and otherwise the data is set on the activity before bindVideoData is
        // called.
        if (!dataBean.noError()) {
            activity.loadView.showError(dataBean.getMsg());
        } else if (dataBean.getData() == null) {
            activity.loadView.showError(activity.getString(R.string.dataerror));
        } else {
            activity.roomNewsList = dataBean.getData();
            activity.bindVideoData();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadView.showError(activity.getString(R.string.neterror_click));
    }
}
