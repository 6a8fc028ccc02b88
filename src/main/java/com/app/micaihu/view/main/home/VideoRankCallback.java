/*
 * Handles replies to VideoRankFragment's rank requests. It sets status code 2 at start, 0 on a
 * network error, 1 on an error reply and 3 once data is shown, and writes into the fragment's
 * items, adapter and listView. On a refresh, rankCache is cleared together with items, and each
 * incoming page goes through validateList before it is appended.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.adapter.VideoRankAdapter2;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRankEntity;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

class VideoRankCallback extends ResponseHandler {
    final VideoRankFragment fragment;
    final boolean refresh;

    VideoRankCallback(VideoRankFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object response) {
        // Unchecked cast, because the reply is parsed with VideoRankTypeToken's type.
        this.handleResult((DataBean<List<VideoRankEntity>>) response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base onStart runs before the loading status is shown.
        this.fragment.showStatus(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        this.fragment.showStatus(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleResult(DataBean<List<VideoRankEntity>> result) {
        // Success needs both noError and a non-null data list; anything else shows status 1 with
        // the reply's message.
        if (result.noError() && result.getData() != null) {
            List data = result.getData();
            if (data.size() > 0) {
                if (this.fragment.items == null) {
                    this.fragment.items = new ArrayList();
                }

                if (this.refresh) {
                    this.fragment.items.clear();
                    // The cache is cleared together with items so both start over on the same
                    // refresh.
                    this.fragment.rankCache.clear();
                }
                // The incoming page goes through validateList before it joins items.
                this.fragment.validateList(data);
                this.fragment.items.addAll(data);
                if (this.fragment.adapter == null) {
                    // The adapter is bound once to this items list, and later pages only notify
                    // it.
                    this.fragment.adapter = new VideoRankAdapter2(this.fragment.items, this.fragment.getActivity());
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                } else {
                    this.fragment.adapter.notifyDataSetChanged();
                }
                this.fragment.showStatus(3, null);
            } else {
                // An empty page clears old rows only on a refresh. Leftover rows then show the
                // no-more message with status 3, and an empty list shows empty state 4. Example: a
                // load-more with 10 rows kept shows the no-more message.
                if (this.refresh && this.fragment.items != null) {
                    this.fragment.items.clear();
                    this.fragment.rankCache.clear();
                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }

                if (this.fragment.items != null && this.fragment.items.size() != 0) {
                    this.fragment.showStatus(3, this.fragment.getString(R.string.homepage_msg_nomoremsg));
                } else {
                    this.fragment.showErrorState(4, R.drawable.empty_icon_news, this.fragment.getResources().getString(R.string.pullup_no_data));
                }
            }
        } else {
            this.fragment.showStatus(1, result.getUnderstoodMsg());
        }

    }
}
