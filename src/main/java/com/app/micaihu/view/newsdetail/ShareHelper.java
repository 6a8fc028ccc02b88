/*
 * Listener for a reply sent from CommentDetailActivity's comment menu. A successful reply is
 * inserted at the top of the activity's shared items list, the same list CommentDetailCallback
 * fills, and the NewsCommentAdapter is built or refreshed; a failure shows the network-error
 * toast.
 */
package com.app.micaihu.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.view.main.game.adapter.NewsCommentAdapter;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;

/**
 * Listens to a reply sent from the comment menu: the new reply goes to the top of the list.
 */
class ShareHelper implements CommentListener {
    final CommentDetailActivity activity;

    ShareHelper(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void commentStart() {
    }

    @Override
    public void commentSuccess(NewsComment commentBean) {
        // A success callback without a comment changes nothing.
        if (commentBean == null) {
            return;
        }
        if (activity.items == null) {
            activity.items = new ArrayList<NewsComment>();
        }
        // The reply goes to index 0, above every row already shown, including a null placeholder
        // row if there is one.
        activity.items.add(0, commentBean);
        // When no page has loaded yet, the adapter is built here around the same list, so a later
        // page refreshes it instead of building a second one.
        if (activity.adapter == null) {
            activity.adapter = new NewsCommentAdapter(activity.items, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void commentFail(VolleyError error) {
        ToastUtil.show(activity.getString(R.string.neterror));
    }
}
