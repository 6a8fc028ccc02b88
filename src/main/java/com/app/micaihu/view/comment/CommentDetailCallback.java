/*
 * Callback for the comment-mode reply request of SecondaryCommentDetailActivity. It moves the
 * activity to state 2 when the request starts, and to state 0 with the network-error text on
 * failure or on an empty payload. A server-side error shows state 1 with the server message. A
 * good payload is stored in the activity's fields, the header is bound only when refresh is set,
 * and the replies are merged through updateChildComments.
 */
package com.app.micaihu.view.comment;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentSecondaryBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ArticleRouter;

class CommentDetailCallback extends ResponseHandler {
    final SecondaryCommentDetailActivity activity;
    final boolean refresh;

    CommentDetailCallback(SecondaryCommentDetailActivity commentDetailActivity, boolean isRefresh) {
        activity = commentDetailActivity;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(Object obj) {
        handleCommentResponse((DataBean<CommentSecondaryBean>) obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showState(2, null);
    }

    @Override
    public void onError(VolleyError requestError) {
        activity.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }

    public void handleCommentResponse(DataBean<CommentSecondaryBean> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(1, dataBean.getMsg());
            return;
        }
        activity.commentBean = dataBean.getData();
        if (activity.commentBean != null) {
            activity.articleLabel = ArticleRouter.articleTypeLabel(activity.commentBean.getArticleType());
            // Only a refresh rebinds the header and sets commentEntity; later pages just add
            // replies.
            if (refresh) {
                activity.bindArticleHeader(activity.articleLabel);
                activity.commentEntity = dataBean.getData();
            }
            activity.updateChildComments(refresh, activity.commentBean.getChildList());
            return;
        }
        activity.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }
}
