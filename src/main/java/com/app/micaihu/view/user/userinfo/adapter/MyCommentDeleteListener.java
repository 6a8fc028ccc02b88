/*
 * Receives the result of a delete started by MyCommentAdapter.deleteComment. A loading dialog
 * appears at start and is dismissed on either outcome. Success removes the adapter's
 * selectedComment from its data, refreshes the list and clears the selection. Failure only shows
 * the network-error toast and leaves the row and the selection as they were.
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

class MyCommentDeleteListener implements CommentListener {

    final MyCommentAdapter adapter;

    @Override
    /**
     * 删除评论
     */
    public void commentStart() {
        // adapter.context is cast to Activity for the loading dialog.
        DialogManager.getInstance().showLoading((Activity) adapter.context, AppApplication.getInstance().getResources().getString(R.string.homepage_attention_start));
    }

    @Override
    public void commentFail(VolleyError volleyError) {
        DialogManager.getInstance().dismissLoading();

        ToastUtil.showToast(AppApplication.getInstance().getString(R.string.neterror));
    }

    @Override
    public void commentSuccess(NewsComment newsComment) {
        DialogManager.getInstance().dismissLoading();

        ToastUtil.showToast(AppApplication.getInstance().getString(R.string.common_delete_suc));

        // Removal is by object, which removes the first element equal to the selected comment, not
        // an element at a fixed index.
        adapter.data.remove(adapter.selectedComment);
        adapter.notifyDataSetChanged();
        adapter.selectedComment = null;

    }

    MyCommentDeleteListener(MyCommentAdapter myCommentAdapter) {
        adapter = myCommentAdapter;
    }
}
