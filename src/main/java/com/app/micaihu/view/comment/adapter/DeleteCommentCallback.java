/*
 * Handles the outcome of a delete request issued by the adapter. On success the selected comment
 * is removed from the adapter's data, the list redraws and any registered data-changed listener is
 * told. On error a failure toast is shown, and finish does nothing.
 */
package com.app.micaihu.view.comment.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.utils.util.ToastUtil;

class DeleteCommentCallback implements CommentActionListener {

    final CommentAdapter adapter;

    DeleteCommentCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show(AppApplication.getInstance().getString(R.string.common_delete_failure));
    }

    @Override
    public void onSuccess(NormalComment entity) {
        if (adapter.selectedComment != null) {
            // The entity passed in is not used; removal targets the adapter's current
            // selectedComment.
            adapter.data.remove(adapter.selectedComment);
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onDataChanged();
            }
        }
    }
}
