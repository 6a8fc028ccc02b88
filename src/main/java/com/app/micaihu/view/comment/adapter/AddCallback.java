/*
 * Reply listener that inserts a newly posted comment near the top of the adapter's list and
 * refreshes the list; onFinish and onError do nothing.
 */
package com.app.micaihu.view.comment.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;

class AddCallback implements CommentActionListener {
    final NormalCommentAdapter adapter;

    AddCallback(NormalCommentAdapter nca) {
        this.adapter = nca;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(NormalComment comment) {
        // Index 0 holds the section title row, so the new comment goes to index 1. An empty list
        // first gets that title row, which makes its size 1 and keeps the insert at 1 in range.
        if (comment != null && adapter.data != null) {
            if (adapter.data.size() == 0) {
                NormalComment commentTile = new NormalComment();
                commentTile.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_all));
                adapter.data.add(0, commentTile);
            }
            adapter.data.add(1, comment);
            adapter.notifyDataSetChanged();
        }
    }
}
