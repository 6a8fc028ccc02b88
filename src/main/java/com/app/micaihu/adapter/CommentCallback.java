/*
 * Handles the result of a reply started from the child-comment list. Start and failure do nothing;
 * on success it puts the new comment at the head of the adapter's shared list and redraws the
 * list.
 */
package com.app.micaihu.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;

class CommentCallback implements CommentListener {

    final NewsChildCommentAdapter adapter;

    CommentCallback(NewsChildCommentAdapter newsChildCommentAdapter) {
        adapter = newsChildCommentAdapter;
    }

    @Override
    public void commentStart() {
        //开始评论
    }

    @Override
    public void commentFail(VolleyError requestError) {
        //评论失败
    }

    @Override
    public void commentSuccess(NewsComment newsComment) {
        //评论成功
        if (newsComment != null) {
            // Index 0 puts the newest reply at the top of the list.
            adapter.data.add(0, newsComment);
            adapter.notifyDataSetChanged();
        }
    }
}
