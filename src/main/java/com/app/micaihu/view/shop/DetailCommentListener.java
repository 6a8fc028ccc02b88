/*
 * Reacts to a comment posted on the commodity detail page. On success it appends the comment to
 * the activity's comment list and raises the visible comment count by one. The start and failure
 * callbacks do nothing.
 */
package com.app.micaihu.view.shop;

import android.view.View;

import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.utils.util.NumberUtils;
import com.android.volley.VolleyError;

/**
 * 评论提交监听
 */
final class DetailCommentListener implements CommentListener {

    final CommodityDetailActivity activity;

    DetailCommentListener(CommodityDetailActivity activity) {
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
        if (activity.commentList != null) {
            activity.commentList.addComment(comment);
        }
        // 评论数加一
        if (activity.commentCountView != null) {
            // The count is read back from the view's own text, and text that is not a number
            // counts as 0, so an empty label becomes "1" and "12" becomes "13".
            int num = NumberUtils.parseInt(activity.commentCountView.getText()
                    .toString(), 0);
            activity.commentCountView.setText((num + 1) + "");
            if (activity.commentCountView.getVisibility() == View.GONE) {
                activity.commentCountView.setVisibility(View.VISIBLE);
            }
        }
    }
}
