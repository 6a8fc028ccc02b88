/*
 * Response handler for one comment-detail request. onStart blanks the screen only for a first
 * page, onSuccess binds the parent comment as the header and merges its child replies into the
 * activity's items, and onError shows the retry state. The items list, adapter and listView belong
 * to CommentDetailActivity; ShareHelper writes to the same list, so rows added there and here
 * share one store.
 */
package com.app.micaihu.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentDetail;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.view.main.game.adapter.NewsCommentAdapter;

import java.util.ArrayList;

/**
 * Binds the comment header from the comment detail answer; refresh tells a first page from a next one.
 */
class CommentDetailCallback extends ResponseHandler<DataBean<CommentDetail>> {
    final CommentDetailActivity activity;
    final boolean refresh;

    CommentDetailCallback(CommentDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (refresh) {
            // A next page leaves the current rows on screen while it loads.
            activity.showState(activity.STATE_EMPTY, null);
        }
    }

    @Override
    public void onSuccess(DataBean<CommentDetail> dataBean) {
        // A server-side error shows the server's own message; a missing payload falls back to the
        // generic network-error text.
        if (!dataBean.noError()) {
            activity.showState(activity.STATE_ERROR, dataBean.getMsg());
            return;
        }
        if (dataBean.getData() == null) {
            activity.showState(activity.STATE_ERROR, activity.getString(R.string.neterror_click));
            return;
        }
        activity.bindComment(dataBean.getData());
        // The header lives in the list, so an adapter is set even while there are no rows.
        if (activity.items == null) {
            activity.items = new ArrayList<NewsComment>();
        }
        // Only a first page drops old rows; a next page appends. Example: a refresh answer with 3
        // replies leaves 3 rows, and a next page with 2 more makes 5.
        if (refresh) {
            activity.items.clear();
        }
        if (dataBean.getData().getChildList() != null) {
            activity.items.addAll(dataBean.getData().getChildList());
        }
        if (activity.items.isEmpty()) {
            // No replies: one hidden row keeps the header in view instead of the empty view.
            activity.items.add(null);
        }
        // The adapter is built once, on the first successful answer, and refreshed after that.
        if (activity.adapter == null) {
            // A first load with no replies also taps the bottom bar, as SecondaryCommentDetailActivity does.
            if (activity.items.get(0) == null) {
                activity.findViewById(R.id.fl_common_bottom).performClick();
            }
            activity.adapter = new NewsCommentAdapter(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // The success state is set last, after the adapter already holds the rows.
        activity.showState(activity.STATE_SUCCESS, null);
    }

    @Override
    public void onError(VolleyError error) {
        // Any request failure shows the same retry text, whether the load was a first page or a
        // next one.
        activity.showState(activity.STATE_ERROR, activity.getString(R.string.neterror_click));
    }
}
