/*
 * After a comment is posted on the picture detail page, raises the displayed comment count by one
 * and reveals the count if it was hidden. The start and failure callbacks do nothing.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.android.volley.VolleyError;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.utils.util.NumberUtils;

/**
 * 评论提交监听
 */
final class PicCommentListener implements CommentListener {

    final CommodityPicDetailActivity activity;

    PicCommentListener(CommodityPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void commentStart() {
    }

    @Override
    public void commentFail(VolleyError error) {
    }

    @Override
    public void commentSuccess(NewsComment comment) {
        // 评论数加一
        if (activity.commentCountView != null) {
            // Text that is not a number parses as 0, so an empty label becomes "1", while "12"
            // becomes "13".
            int num = NumberUtils.parseInt(activity.commentCountView.getText()
                    .toString(), 0);
            activity.commentCountView.setText((num + 1) + "");
            if (activity.commentCountView.getVisibility() == View.GONE) {
                activity.commentCountView.setVisibility(View.VISIBLE);
            }
        }
    }
}
