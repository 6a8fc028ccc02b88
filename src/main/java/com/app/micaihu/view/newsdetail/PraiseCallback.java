/*
 * Handles the answer of a comment praise request sent from CommentDetailActivity. A refusal
 * reported by the server shows its message as a toast; success, a null answer and a request
 * failure show nothing.
 */
package com.app.micaihu.view.newsdetail;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.utils.util.ToastUtil;

/**
 * Answer of a comment praise. The count was raised before sending; only a refusal is told.
 */
class PraiseCallback extends ResponseHandler<DataBean> {
    final CommentDetailActivity activity;

    PraiseCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataBean dataBean) {
        // A null answer is ignored like a success, and onError is empty, so nothing is undone here
        // on any outcome.
        if (dataBean != null && !dataBean.noError()) {
            ToastUtil.show(dataBean.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
