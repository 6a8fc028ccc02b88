/*
 * Listener for a comment posted from the picture comment screen. Only onSuccess acts: it puts the
 * new comment into ImageDetailCommentActivity's items at newCommentPosition, adding a title row
 * when one is needed, and then builds or refreshes the CommentAdapter.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.comment.adapter.CommentAdapter;

/**
 * 发表评论回调
 */
class CommentPostCallback implements CommentActionListener {
    final ImageDetailCommentActivity activity;

    CommentPostCallback(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }

    /**
     * The comment is inserted at newCommentPosition. An empty list first gets a title row and
     * position 1, so the result is [title, comment].
     */
    @Override
    public void onSuccess(NormalComment comment) {
        // With no items list, nothing is inserted and no adapter is made.
        if (activity.items != null) {
            if (activity.items.size() == 0) {
                NormalComment title = new NormalComment();
                title.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
                // The first comment on an empty list forces the position to 1, just past the new
                // title row.
                activity.items.add(title); activity.newCommentPosition = 1;
            }
            // While headerPending is set and the position is past 1, one more title row is
            // appended, and only once.
            if (activity.items.size() > 0 && activity.headerPending && activity.newCommentPosition > 1) {
                NormalComment title = new NormalComment();
                title.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
                activity.items.add(title);
                activity.headerPending = false;
            }
            // If the position is beyond the list size, the insert throws. The exception is printed
            // and the comment is dropped.
            try {
                activity.items.add(activity.newCommentPosition, comment);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (activity.adapter == null) {
                // A new adapter takes activity.activity as its context, and is attached only when
                // a listView exists.
                activity.adapter = new CommentAdapter(activity.items, activity.activity);
                if (activity.listView != null) {
                    activity.listView.setAdapter(activity.adapter);
                }
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
