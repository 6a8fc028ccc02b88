/*
 * Delete listener for the adapter: a failure shows a toast, and a success removes the row the user
 * picked and refreshes the list.
 */
package com.app.micaihu.view.comment.adapter;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.utils.util.ToastUtil;

class DeleteCallback implements CommentActionListener {
    final NormalCommentAdapter adapter;

    DeleteCallback(NormalCommentAdapter nca) {
        this.adapter = nca;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.show(AppApplication.getInstance().getString(R.string.common_delete_failure));
    }

    @Override
    public void onSuccess(NormalComment comment) {
        // Removes adapter.selectedComment, which the click handlers set before the delete started,
        // not the comment passed in; nothing changes when no row was selected.
        if (adapter.selectedComment != null) {
            adapter.data.remove(adapter.selectedComment);
            adapter.notifyDataSetChanged();
        }
    }
}
