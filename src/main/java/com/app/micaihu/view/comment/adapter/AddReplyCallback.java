/*
 * Receives the result of a reply request started by the adapter. It inserts the returned comment
 * at the head of the selected comment's reply list, creating the list if needed, then redraws the
 * list; finish and error do nothing.
 */
package com.app.micaihu.view.comment.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;

import java.util.ArrayList;
import java.util.List;

class AddReplyCallback implements CommentActionListener {

    final CommentAdapter adapter;

    AddReplyCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(NormalComment entity) {
        if (adapter.selectedComment != null) {
            List<ChildComment> childs = adapter.selectedComment.getIChildList();
            if (childs == null) {
                childs = new ArrayList<ChildComment>();
            }
            // The adapter shows only type "2" replies with an "@parent" prefix, so type "1"
            // renders as "nick: content".
            entity.setType("1");
            childs.add(0, entity);
            adapter.selectedComment.setIChildList(childs);
            adapter.notifyDataSetChanged();
        }
    }
}
