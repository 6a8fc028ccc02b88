/*
 * Subclassing Gson's TypeToken keeps DataBean<ImageCommentList>, so getType() on an instance gives
 * the full generic type for the picture comment list answer.
 */
package com.app.micaihu.view.newsdetail;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.ImageCommentList;

/**
 * Supplies getType() as the response type for the comment list request.
 */
class ImageCommentListTypeToken extends com.google.gson.reflect.TypeToken<DataBean<ImageCommentList>> {
    final ImageDetailCommentActivity activity;

    ImageCommentListTypeToken(ImageDetailCommentActivity activity) {
        this.activity = activity;
    }
}
