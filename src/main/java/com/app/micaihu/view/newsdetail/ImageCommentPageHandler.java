/*
 * Response handler for one page of picture comments. It fills ImageDetailCommentActivity's shared
 * items list and builds the CommentAdapter once; refresh decides whether rows are cleared first
 * and which empty text is shown.
 */
package com.app.micaihu.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.ImageCommentList;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.comment.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the picture comments: a first page replaces the rows, a next page adds to them.
 */
class ImageCommentPageHandler extends ResponseHandler<DataBean<ImageCommentList>> {
    final ImageDetailCommentActivity activity;
    final boolean refresh;

    ImageCommentPageHandler(ImageDetailCommentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (refresh) {
            // Only a first page clears the screen to the empty state while loading.
            activity.showState(activity.STATE_EMPTY, null);
        }
    }

    @Override
    public void onSuccess(DataBean<ImageCommentList> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(activity.STATE_ERROR, dataBean.getMsg());
            return;
        }
        // A missing data object counts the same as an empty comment list.
        List<NormalComment> list = dataBean.getData() == null ? null : dataBean.getData().getNormalCmtList();
        if (activity.items == null) {
            activity.items = new ArrayList<NormalComment>();
        }
        if (refresh) {
            activity.items.clear();
        }
        if (list == null || list.isEmpty()) {
            // An empty first page shows success with comment_data_empty; an empty next page shows
            // success with no message and keeps the earlier rows.
            activity.showState(activity.STATE_SUCCESS, refresh ? activity.getString(R.string.comment_data_empty) : null);
        } else {
            activity.items.addAll(list);
            // The pull animation is stopped only when rows arrive; the empty branch goes through
            // showState.
            activity.listView.onRefreshComplete();
        }
        // The adapter is built once around items, even when the first page is empty, so later
        // pages only notify it.
        if (activity.adapter == null) {
            activity.adapter = new CommentAdapter(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.showState(activity.STATE_ERROR, activity.getString(R.string.neterror_click));
    }
}
