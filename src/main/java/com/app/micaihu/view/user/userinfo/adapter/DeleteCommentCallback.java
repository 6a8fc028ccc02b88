/*
 * Handles each stage of the delete request that UserCommentAdapter sends for its selected comment.
 * On start it shows a loading dialog. On failure it hides the dialog and shows a network-error
 * toast. On success it also removes the adapter's selectedComment from the data, refreshes the
 * list and clears the selection, so that field must still hold the deleted item when the response
 * arrives.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.utils.DialogManager;
import com.app.utils.util.ToastUtil;

class DeleteCommentCallback implements CommentListener {
    final UserCommentAdapter adapter;

    DeleteCommentCallback(UserCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void commentStart() {
        // The adapter's context is cast to Activity here, so the adapter must be built with an
        // Activity context.
        DialogManager.getInstance().showLoading(((Activity) adapter.context),
                AppApplication.getInstance().getResources()
                        .getString(R.string.homepage_attention_start));
    }

    @Override
    public void commentFail(VolleyError error) {
        DialogManager.getInstance().hideLoading();
        ToastUtil.showToast(AppApplication.getInstance().getString(R.string.neterror));
    }

    @Override
    public void commentSuccess(NewsComment commentresultbean) {
        DialogManager.getInstance().hideLoading();
        ToastUtil.showToast(AppApplication.getInstance().getString(R.string.common_delete_suc));
        adapter.data.remove(adapter.selectedComment);
        adapter.notifyDataSetChanged();
        adapter.selectedComment = null;
    }
}
