/*
 * Callback for the topic-post reply request of SecondaryCommentDetailActivity, mirroring the
 * comment callback. It shows state 2 on start, state 0 with the network-error text on failure or
 * an empty payload, and state 1 with the server message on a server error. On success the post's
 * cmtInfo becomes the activity's header bean and sets the article label. A refresh also sets
 * commentEntity and binds the header, then the replies are merged through updateChildComments.
 */
package com.app.micaihu.view.comment;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostCmtSecondaryBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ArticleRouter;

class PostCmtDetailCallback extends ResponseHandler {
    final SecondaryCommentDetailActivity activity;
    final boolean refresh;

    PostCmtDetailCallback(SecondaryCommentDetailActivity commentDetailActivity, boolean isRefresh) {
        activity = commentDetailActivity;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(Object obj) {
        handlePostResponse((DataBean<PostCmtSecondaryBean>) obj);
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

    public void handlePostResponse(DataBean<PostCmtSecondaryBean> dataBean) {
        if (!dataBean.noError()) {
            activity.showState(1, dataBean.getMsg());
            return;
        }
        PostCmtSecondaryBean response = dataBean.getData();
        if (response != null) {
            activity.postHeaderBean = dataBean.getData().getCmtInfo();
            // When cmtInfo is missing, the method returns without touching the replies or the
            // displayed state.
            if (activity.postHeaderBean != null) {
                activity.articleLabel = ArticleRouter.articleTypeLabel(response.getCmtInfo().getArticleType());
                if (refresh) {
                    // commentEntity is set before the header is bound, the reverse of the comment
                    // callback's order.
                    activity.commentEntity = dataBean.getData().getCmtInfo();
                    activity.bindArticleHeader(activity.articleLabel);
                }
                activity.updateChildComments(refresh, response.getChildList());
                return;
            }
            return;
        }
        activity.showState(0, AppApplication.getInstance().getString(R.string.neterror_click));
    }
}
