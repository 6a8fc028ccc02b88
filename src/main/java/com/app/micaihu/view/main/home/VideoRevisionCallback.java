/*
 * Applies the reply to a VideoRevisionFragment request to that fragment. A non-empty result
 * replaces items entirely and creates or refreshes the adapter, while empty and error replies go
 * to showState with a message. The outer listener is told of refresh start or failure only when
 * the request is a refresh and pageMark is 1, which onPullDownToRefresh sets.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.R;
import com.app.micaihu.adapter.VideoTranslateAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

class VideoRevisionCallback extends ResponseHandler {
    final VideoRevisionFragment outer;
    final boolean refresh;

    VideoRevisionCallback(VideoRevisionFragment fragment, boolean refresh) {
        this.outer = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast relies on the type captured by VideoRevisionTypeToken in loadData.
        this.handleVideoTranslates((DataBean) response);
    }

    @Override
    public void onStart() {
        this.outer.showState(2, null);
        if (this .refresh && this .outer.pageMark == 1 && this .outer.listener != null) {
            this .outer.listener.onRefreshStart();
        }

    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        this .outer.showState(0, AppApplication.getInstance().getString(R.string.neterror));
        if (this .refresh && this .outer.pageMark == 1 && this .outer.listener != null) {
            this .outer.listener.stopRefresh();
        }

    }

    public void handleVideoTranslates(DataBean<List<VideoTranslate>> bean) {
        if (bean.noErrorData()) {
            List<VideoTranslate> data = bean.getData();
            if (data != null && data.size() > 0) {
                if (this .outer.items == null) {
                    this .outer.items = new ArrayList<>();
                }

                // Nothing is appended: every successful reply clears items first, so the list
                // always shows just the latest result.
                this .outer.items.clear();
                this .outer.items.addAll(data);
                if (this .outer.adapter == null) {
                    this .outer.adapter = new VideoTranslateAdapter(this .outer.items, this .outer.activity);
                    this .outer.listView.setAdapter(this .outer.adapter);
                } else {
                    this .outer.adapter.notifyDataSetChanged();
                }

                this .outer.showState(3, "");
            } else {
                // An empty result always reports no data; there is no separate no-more-data case.
                this .outer.showState(1, this .outer.getString(R.string.pullup_no_data));
            }
        } else {
            this .outer.showState(1, bean.getUnderstoodMsg());
        }

    }
}
