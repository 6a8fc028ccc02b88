/*
 * Receives responses for a VideoColumnFragment request and writes the results straight into that
 * fragment's shared fields: items, adapter, topNewsIndex and the column header. onStart and
 * onError move the fragment through its loading and error states and, for refreshes, notify
 * columnListener. onSuccess hands the parsed DataBean to handleVideoList.
 */
package com.app.micaihu.view.main.home;

import com.app.micaihu.R;
import com.app.micaihu.adapter.VideoListAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.manager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

class VideoColumnCallback extends ResponseHandler {
    final VideoColumnFragment outer;
    final boolean refresh;

    VideoColumnCallback(VideoColumnFragment fragment, boolean refresh) {
        this.outer = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object response) {
        // The raw cast relies on the type passed to requestPost in VideoColumnFragment.loadData.
        this.handleVideoList((DataBean) response);
    }

    @Override
    public void onStart() {
        this.outer.showState(2, null);
        if (this .refresh && this .outer.columnListener != null) {
            this .outer.columnListener.onRefreshStart();
        }

    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        this .outer.showState(0, AppApplication.getInstance().getString(R.string.neterror));
        if (this .refresh && this .outer.columnListener != null) {
            this .outer.columnListener.stopRefresh();
        }

    }

    public void handleVideoList(DataBean<NewsList> bean) {
        if (bean.noErrorData()) {
            List<NewsEntity> newsList = bean.getData().getNewsList();
            // filterNews removes rejected entries from newsList in place, so the emptiness check
            // below sees only kept videos.
            this .outer.filterNews(newsList, this .refresh);
            if (newsList != null && newsList.size() > 0) {
                if (this .outer.items == null) {
                    this .outer.items = new ArrayList<>();
                }

                // A refresh replaces the list and records the update time, while a load-more
                // appends; e.g. 10 kept entries on page 2 extend items from 10 to 20.
                if (this .refresh) {
                    this .outer.buildColumnHeader(bean.getData());
                    this .outer.items.clear();
                    int nextIndex = this .outer.topNewsIndex + 1;
                    int insertIndex;
                    // items was just cleared, so its size is 0 and insertIndex comes out 0
                    // whatever topNewsIndex holds (it is always -1 or higher).
                    if (nextIndex > this .outer.items.size()) {
                        insertIndex = this .outer.items.size();
                    } else {
                        insertIndex = this .outer.topNewsIndex + 1;
                    }

                    this .outer.items.addAll(insertIndex, newsList);
                    PreferenceHelper.getInstance().putLong(PrefKeys.videoUpdateTimeKey, System.currentTimeMillis());
                } else {
                    this .outer.items.addAll(newsList);
                }

                // The adapter is created on the first non-empty result and bound to the list;
                // later results only call notifyDataSetChanged.
                if (this .outer.adapter == null) {
                    this .outer.adapter = new VideoListAdapter(this .outer.items, this .outer.activity);
                    this .outer.listView.setAdapter(this .outer.adapter);
                } else {
                    this .outer.adapter.notifyDataSetChanged();
                }

                this .outer.showState(3, "");
            } else if (this .refresh) {
                this .outer.showState(1, this .outer.getString(R.string.pullup_no_data));
            } else {
                this .outer.showState(1, this .outer.getString(R.string.pullup_nomore_data));
            }
        } else {
            this .outer.showState(1, bean.getUnderstoodMsg());
        }

    }
}
