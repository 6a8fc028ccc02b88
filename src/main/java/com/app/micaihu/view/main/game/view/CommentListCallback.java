/*
 * Turns the response for one page of comments into rows of GameCommentListView, creating or
 * updating that view's comments list, adapter, insertPosition and hasMore fields directly. onStart
 * shows the view's loading message, onError sets footer state 2, and onSuccess hands the parsed
 * DataBean to onCommentListLoaded. That method drops comments from blocked users and picks hot
 * plus normal comments on the first page but only normal comments on later pages. It appends them
 * and ends by setting the footer state.
 */
package com.app.micaihu.view.main.game.view;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentList;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.main.game.adapter.NewsCommentAdapter;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

class CommentListCallback extends ResponseHandler {

    final GameCommentListView commentListView;

    CommentListCallback(GameCommentListView gameCommentListView) {
        this.commentListView = gameCommentListView;
    }

    @Override
    public void onSuccess(Object bean) {
        // The cast is unchecked against the generic argument: a non-DataBean object throws
        // ClassCastException here, while a DataBean holding other data fails later at the
        // CommentList cast.
        onCommentListLoaded((DataBean<CommentList>) bean);
    }

    @Override
    public void onStart() {
        commentListView.showLoadingMessage(null);
    }

    @Override
    public void onError(VolleyError error) {
        commentListView.setFooterState(2, null);
    }

    public void onCommentListLoaded(DataBean<CommentList> commentListBeanDataBean) {
        List<NewsComment> list = null;
        // These defaults stay in place when the response reports an error, giving footer state 2
        // with no message, the same as onError.
        int state = 2;
        String message = null;
        if (commentListBeanDataBean.noError()) {
            // The list and adapter are created on the first successful response. The adapter wraps
            // this same list object, so later addAll calls show up after notifyDataSetChanged.
            if (this.commentListView.comments == null) {
                this.commentListView.comments = new ArrayList();
            }
            if (this.commentListView.adapter == null) {
                this.commentListView.adapter = new NewsCommentAdapter(this.commentListView.comments, this.commentListView.activity);
                this.commentListView.setAdapter(this.commentListView.adapter);
            }
            CommentList commentList = (CommentList) commentListBeanDataBean.getData();
            if (commentList != null && commentList.getHotCmtList() != null && commentList.getHotCmtList().size() > 0) {
                // Blocked uids are removed in place, and i-- after each removal keeps the index on
                // the element that shifted into the gap. Example: for [blocked A, B], A is removed
                // at i=0, i becomes -1, the loop raises it to 0 and checks B.
                for (int i = 0; i < commentList.getHotCmtList().size(); i++) {
                    if (CommentMenuManager.getInstance().isBlocked(((NewsComment) commentList.getHotCmtList().get(i)).getUid())) {
                        commentList.getHotCmtList().remove(commentList.getHotCmtList().get(i));
                        i--;
                    }
                }
            }

            if (commentList != null && commentList.getNormalCmtList() != null && commentList.getNormalCmtList().size() > 0) {
                // The normal list gets the same in-place filtering before either list is read
                // below.
                for (int i = 0; i < commentList.getNormalCmtList().size(); i++) {
                    if (CommentMenuManager.getInstance().isBlocked(((NewsComment) commentList.getNormalCmtList().get(i)).getUid())) {
                        commentList.getNormalCmtList().remove(commentList.getNormalCmtList().get(i));
                        i--;
                    }
                }
            }


            if (commentList != null) {
                // insertPosition 0 means no page has been taken yet. With 3 hot comments the first
                // page sets insertPosition to 5 and highlightPosition to 3; with none,
                // insertPosition becomes 1. Only that first page reads getAllCommentList, and
                // later pages take just the normal list.
                if (this.commentListView.insertPosition == 0) {
                    if (commentList.getHotCmtList() != null && commentList.getHotCmtList().size() > 0) {
                        this.commentListView.insertPosition = commentList.getHotCmtList().size() + 2;
                        this.commentListView.adapter.highlightPosition = commentList.getHotCmtList().size();
                    } else {
                        this.commentListView.insertPosition = 1;
                    }
                    list = commentList.getAllCommentList();
                } else {
                    list = commentList.getNormalCmtList();
                }
            }

            // When the page has comments they are appended, the adapter is refreshed, hasMore is
            // set true and the footer gets state 1.
            if (list != null && list.size() > 0) {
                this.commentListView.comments.addAll(list);
                this.commentListView.adapter.notifyDataSetChanged();
                this.commentListView.hasMore = true;
                state = 1;
            } else if (this.commentListView.comments == null || this.commentListView.comments.size() <= 0) {
                if (this.commentListView.comments.size() == 0) {
                    NewsComment comment = new NewsComment();
                    comment.setCommentTypeName("最新评论");
                    this.commentListView.comments.add(comment);
                    this.commentListView.adapter.notifyDataSetChanged();
                }
                this.commentListView.hasMore = false;
                state = 3;
            } else {
                this.commentListView.hasMore = false;
                message = AppApplication.getInstance().getString(R.string.comment_data_empty);
                state = 2;
            }
        }
        this.commentListView.setFooterState(state, message);
    }
}
