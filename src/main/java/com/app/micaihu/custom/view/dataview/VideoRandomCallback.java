/*
 * Receives the result of the random-video request sent by a VideoTranslateView. On success it
 * wraps the returned list, together with the owner's current category id and name, in a new
 * VideoTranslate and rebinds the owner. Empty data, a server-side error or a network failure each
 * produce a toast instead.
 */
package com.app.micaihu.custom.view.dataview;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoEntity;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

import java.util.List;

class VideoRandomCallback extends ResponseHandler {
    final VideoTranslateView owner;

    VideoRandomCallback(VideoTranslateView videoTranslateView) {
        super();
        owner = videoTranslateView;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast relies on the response having been parsed with VideoListTypeToken's type. The
        // raw DataBean is passed to showVideos as an unchecked conversion.
        DataBean respB = (DataBean) response;
        showVideos(respB);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show("\u7F51\u7EDC\u9519\u8BEF,\u8BF7\u7A0D\u540E\u518D\u8BD5");
    }

    public void showVideos(DataBean<List<VideoEntity>> respB) {
        // When noErrorData is false, the message from getUnderstoodMsg is toasted and the view is
        // left unchanged.
        if (respB.noErrorData()) {
            // An empty list keeps the current videos on screen and only shows a toast. A non-empty
            // list replaces the slots through bindTranslate.
            if (respB.getData().size() > 0) {
                VideoTranslate transl = new VideoTranslate();
                // The category id and name come from the owner, not from the response. The header
                // and the "more" target therefore stay the same after a refresh.
                transl.setCateId(owner.cateId);
                transl.setCateName(owner.cateName);
                transl.setVideoList(respB.getData());
                owner.bindTranslate(transl);
            } else {
                ToastUtil.show("\u6CA1\u6709\u6570\u636E\u4E86");
            }
        } else {
            ToastUtil.show(respB.getUnderstoodMsg());
        }
    }
}
