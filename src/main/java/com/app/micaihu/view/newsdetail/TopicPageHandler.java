/*
 * Handles one response of a special topic's news list by writing straight into the activity's
 * topicNewsList, items, adapter, listView and loadMoreFooter. A refresh shows the empty state on
 * start, binds the topic header and clears the old rows. Every page then appends its rows. The
 * adapter is created on the first success and only notified after that.
 */
package com.app.micaihu.view.newsdetail;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.TopicNewsList;
import com.app.micaihu.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a special topic: a first page binds the header and replaces the rows, a next page
 * adds to them.
 */
class TopicPageHandler extends ResponseHandler<DataBean<TopicNewsList>> {
    final NewsTopicsActivity activity;
    /**
     * True for a first page or pull-to-refresh, false when the next page is being loaded.
     */
    final boolean refresh;

    TopicPageHandler(NewsTopicsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (refresh) {
            activity.showState(activity.STATE_EMPTY, null);
        }
    }

    @Override
    public void onSuccess(DataBean<TopicNewsList> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(activity.STATE_ERROR, dataBean.getMsg());
            return;
        }
        TopicNewsList data = dataBean.getData();
        if (data == null) {
            activity.showState(activity.STATE_ERROR, activity.getString(R.string.dataerror));
            return;
        }
        // Stored before the rows are checked, so the topic data is kept even when the page has no
        // rows.
        activity.topicNewsList = data;
        if (refresh) {
            activity.bindTopicInfo(data);
        }
        List<NewsEntity> list = data.getNewsList();
        if (activity.items == null) {
            activity.items = new ArrayList<NewsEntity>();
        }
        // The rows are cleared before the emptiness check, so an empty first page still removes
        // the old rows.
        if (refresh) {
            activity.items.clear();
        }
        if (list == null || list.isEmpty()) {
            // An empty first page passes a null message and an empty next page passes the
            // no-more-data text; onRefreshComplete runs only in the branch where rows arrived.
            activity.showState(activity.STATE_SUCCESS, refresh ? null : activity.getString(R.string.pullup_no_data));
        } else {
            activity.items.addAll(list);
            activity.listView.onRefreshComplete();
        }
        if (activity.adapter == null) {
            activity.adapter = new NewsListAdapter2(activity.items, activity, null);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // Hidden after every successful page, whether it brought rows or not.
        activity.loadMoreFooter.setVisibility(View.GONE);
    }

    @Override
    public void onError(VolleyError error) {
        activity.showState(activity.STATE_ERROR, activity.getString(R.string.neterror_click));
    }
}
