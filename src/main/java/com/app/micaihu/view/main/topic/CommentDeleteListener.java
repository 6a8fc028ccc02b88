/*
 * Drives the UI around deleting the post. onFinish shows a loading dialog, and onError dismisses
 * it and shows a failure toast. onSuccess dismisses it, shows a success toast, sets "delete" true
 * in the activity's result bundle and calls onBackPressed.
 */
package com.app.micaihu.view.main.topic;

import android.os.Bundle;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.utils.util.ToastUtil;

class CommentDeleteListener implements CommentActionListener {
    final PostDetailActivity activity;

    CommentDeleteListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        DialogManager.getInstance().showLoading(activity.activity, AppApplication.getInstance().getString(R.string.common_deleteing));
    }

    @Override
    public void onError(com.android.volley.VolleyError y) {
        DialogManager.getInstance().dismissLoading();
        ToastUtil.showShort(AppApplication.getInstance().getString(R.string.common_delete_failure));
    }

    @Override
    public void onSuccess(NormalComment object) {
        DialogManager.getInstance().dismissLoading();
        ToastUtil.showShort(AppApplication.getInstance().getString(R.string.common_delete_suc));
        // The bundle is created only when missing, so keys put into it earlier are kept. The flag
        // is set before onBackPressed so it is already in place when the activity goes back.
        if (activity.resultBundle == null) {
            activity.resultBundle = new Bundle();
        }
        activity.resultBundle.putBoolean("delete", true);
        activity.onBackPressed();
    }
}
