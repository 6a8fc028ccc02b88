/*
 * Handles loading a post's detail and comment page. onStart shows load state 2, onError shows
 * state 0 with the network-error text, and onSuccess passes the DataBean to onDetailLoaded. That
 * method stores and binds the entity and drops comments from shielded users. It then fills the
 * activity's comment list and adapter. It also sets scrollPosition and needsRefresh, which
 * CommentAddListener uses when it inserts new comments.
 */
package com.app.micaihu.view.main.topic;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.topic.PostDetailEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.micaihu.view.comment.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

class PostDetailLoadCallback extends ResponseHandler {
    final PostDetailActivity activity;
    /**
     * True when loading from the top: the existing comments are cleared before the new page is
     * added, and a pending seeComment request resets the list position.
     */
    final boolean refresh;

    PostDetailLoadCallback(PostDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object o) {
        onDetailLoaded((DataBean<PostDetailEntity>) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoadState(2, null);
    }

    @Override
    public void onError(com.android.volley.VolleyError y) {
        activity.showLoadState(0, AppApplication
                .getInstance().getString(R.string.neterror_click));
    }

    public void onDetailLoaded(DataBean<PostDetailEntity> data) {
        // An error response shows state 1 with the server message; data must be non-null because
        // noError is called on it directly.
        if (!data.noError()) {
            activity.showLoadState(1, data.getMsg());
        } else {
            activity.postDetail = data.getData();
            if (activity.postDetail != null) {
                // 先清理用户评论
                activity.bindEntity(activity.postDetail);
                if (activity.postDetail.getHotCmtList() != null
                        && activity.postDetail.getHotCmtList().size() > 0) {
                    // remove shifts later items down, so i is decremented to check the item that
                    // moved into slot i; with shielded items at 0 and 1, both are removed.
                    for (int i = 0; i < activity.postDetail.getHotCmtList()
                            .size(); i++) {
                        if (CommentMenuManager.getInstance().isShielded(activity.postDetail.getHotCmtList().get(i).getUid
                                ())) {
                            activity.postDetail.getHotCmtList().remove(activity.postDetail.getHotCmtList().get(i));
                            i--;
                        }
                    }
                }
                // Same shielded-user filter, applied to the normal comments.
                if (activity.postDetail.getNormalList() != null && activity.postDetail.getNormalList().size() > 0) {
                    for (int i = 0; i < activity.postDetail.getNormalList().size(); i++) {
                        if (CommentMenuManager.getInstance().isShielded(activity.postDetail.getNormalList().get(i).getUid
                                ())) {
                            activity.postDetail.getNormalList().remove(activity.postDetail.getNormalList().get(i));
                            i--;
                        }
                    }
                }
                // The check runs after filtering, so a page whose comments all came from shielded
                // users goes to the empty-page branch below.
                if ((activity.postDetail.getHotCmtList() != null && activity
                        .postDetail.getHotCmtList().size() > 0)
                        || (activity.postDetail.getNormalList() != null && activity.postDetail.getNormalList().size() > 0)) {
                    if (activity.comments == null) {
                        activity.comments = new ArrayList<NormalComment>();
                    }

                    // The adapter is built over the same list object, so the later addAll plus
                    // notifyDataSetChanged is enough to show new rows.
                    if (activity.commentAdapter == null) {
                        activity.commentAdapter = new CommentAdapter(
                                activity.comments, activity.activity, false);
                        if (activity.commentAdapter instanceof CommentAdapter) {
                            ((CommentAdapter) activity.commentAdapter)
                                    .setOnDataChangedListener(activity);
                        }
                        activity.pullListView
                                .setAdapter(activity.commentAdapter);
                    }


                    List<NormalComment> addList;
                    // On the first load, scrollPosition becomes the hot-comment count plus two,
                    // for example 5 for three hot comments, and hidePosition becomes that count.
                    // Without hot comments it becomes 1. CommentAddListener inserts new comments
                    // at this index.
                    if (activity.scrollPosition == 0) {// 第一次加载数据

                        if (activity.postDetail.getHotCmtList() != null && activity
                                .postDetail.getHotCmtList().size() > 0) {
                            activity.scrollPosition = activity.postDetail.getHotCmtList()
                                    .size() + 2;
                            ((CommentAdapter) activity.commentAdapter).hidePosition = activity.postDetail
                                    .getHotCmtList().size();
                        } else {
                            activity.scrollPosition = 1;
                        }
                        // The first page takes getAllCommentList and later pages take only the
                        // normal list, so hot comments are added just once.
                        addList = activity.postDetail.getAllCommentList();

                    } else {
                        addList = activity.postDetail.getNormalList();
                    }

                    // An empty normal list sets needsRefresh, which CommentAddListener checks
                    // before adding a comment; a null normal list leaves the flag as it was.
                    if (activity.postDetail.getNormalList() != null) {
                        if (activity.postDetail.getNormalList().size() <= 0) {
                            activity.needsRefresh = true;
                        } else {
                            activity.needsRefresh = false;
                        }
                    }

                    // Clearing comes after addList is chosen but before addAll, so a refresh
                    // replaces the shown comments instead of appending to them.
                    if (refresh) {
                        activity.comments.clear();
                    }
                    activity.comments.addAll(addList);

                    // The adapter was created above when missing, so on this path the else branch
                    // normally runs.
                    if (activity.commentAdapter == null) {
                        activity.commentAdapter = new CommentAdapter(
                                activity.comments, activity.activity, false);
                        if (activity.commentAdapter instanceof CommentAdapter) {
                            ((CommentAdapter) activity.commentAdapter)
                                    .setOnDataChangedListener(activity);
                        }
                        activity.pullListView
                                .setAdapter(activity.commentAdapter);
                    } else {
                        activity.commentAdapter.notifyDataSetChanged();
                    }

                    activity.showLoadState(3, null);
                    // seeComment is used once: it is cleared after the first refresh that brings
                    // comments.
                    if (refresh && activity.seeComment) {
                        activity.resetListPosition();
                        activity.seeComment = false;
                    }
                } else {
                    // On a refresh with no comments, an empty list gets one null entry before the
                    // adapter is built; CommentAddListener later swaps that entry for a title row.
                    if (refresh) {
                        if (activity.comments == null) {
                            activity.comments = new ArrayList<NormalComment>();
                        }

                        if (activity.commentAdapter == null) {
                            if (activity.comments.size() == 0) {
                                activity.comments.add(null);
                            }
                            activity.commentAdapter = new CommentAdapter(
                                    activity.comments, activity.activity, false);
                            if (activity.commentAdapter instanceof CommentAdapter) {
                                ((CommentAdapter) activity.commentAdapter)
                                        .setOnDataChangedListener(activity);
                            }
                            activity.pullListView
                                    .setAdapter(activity.commentAdapter);
                        } else {
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                    }
                    // The nomore_comment text is shown with state 3 only when the list holds
                    // something, the null entry included; otherwise no load state is set here.
                    if (activity.comments != null && activity.comments
                            .size() > 0) {
                        String result = activity.getResources().getString(R.string.nomore_comment);
                        activity.showLoadState(3, result);
                    }
                }
            } else {
                // A success with null data is shown the same way as a network error.
                activity.showLoadState(0,
                        AppApplication.getInstance().getString(
                                R.string.neterror_click));
            }
        }
    }
}
