/*
 * Inserts a newly posted comment into the post-detail activity's comment list and raises the shown
 * comment count. It reads and changes activity.comments, scrollPosition and needsRefresh, which
 * PostDetailLoadCallback also sets. It then creates the comment adapter or notifies the existing
 * one. onFinish and onError do nothing.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.micaihu.view.comment.adapter.CommentAdapter;
import com.app.utils.util.NumberUtils;

class CommentAddListener implements CommentActionListener {
    final PostDetailActivity activity;

    CommentAddListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(com.android.volley.VolleyError y) {

    }

    @Override
    public void onSuccess(NormalComment object) {
        if (object != null) {
            if (activity.comments != null) {
                // A list holding only null is the empty placeholder. It is replaced by a title row
                // built from speak_title_new and scrollPosition becomes 1, so the new comment goes
                // just below that title.
                if (activity.comments.size() == 1 && activity.comments.get(0)
                        == null) {
                    activity.comments.clear();
                    NormalComment tempComment = new NormalComment();
                    tempComment.setCommentTitle(AppApplication.getInstance()
                            .getString(R.string.speak_title_new));
                    activity.comments.add(tempComment);
                    activity.scrollPosition = 1;
                }
                // When the last load set needsRefresh and hot comments pushed scrollPosition above
                // 1, one title row is appended at the end. The flag is then cleared so later adds
                // don't append another.
                if (activity.comments.size() > 0 && activity.needsRefresh &&
                        activity.scrollPosition > 1) {
                    NormalComment tempComment = new NormalComment();
                    tempComment.setCommentTitle(AppApplication.getInstance()
                            .getString(R.string.speak_title_new));
                    activity.comments.add(tempComment);
                    activity.needsRefresh = false;
                }
                // add at scrollPosition throws when the index is past the list size; the exception
                // is only printed, and the count below still goes up.
                try {
                    activity.comments.add(activity.scrollPosition, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For a first comment the adapter may not exist yet, so it is built over this same
                // list and attached to the list view if one is present.
                if (activity.commentAdapter == null) {
                    activity.commentAdapter = new CommentAdapter(
                            activity.comments, activity.activity, false);
                    if (activity.commentAdapter instanceof CommentAdapter) {
                        ((CommentAdapter) activity.commentAdapter)
                                .setOnDataChangedListener(activity);
                    }
                    if (activity.pullListView != null) {
                        activity.pullListView
                                .setAdapter(activity.commentAdapter);
                    }
                } else {
                    activity.commentAdapter.notifyDataSetChanged();
                }
            }
            if (activity.postDetail != null && activity.commentNumView !=
                    null) {
                // The count is postDetail's reply number parsed with 0 as fallback, plus one, so
                // "12" shows 13. It is not written back to postDetail, so each success starts
                // again from the loaded value.
                int commentNum = NumberUtils.parseInt(
                        activity.postDetail.getReplyNum(), 0);
                commentNum++;
                activity.commentNumView.setText(commentNum + "");
            }
        }
    }
}
