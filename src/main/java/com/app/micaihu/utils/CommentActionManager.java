/*
 * Opens CommentManager's shared composer for a comment on an article or a topic post, or for a
 * reply, and publishes the text; it also deletes comments and posts. Every public open variant
 * routes to open(), which settles the target id and the reply hint. open() then hands compose() a
 * Composer that calls publish() when "send" is tapped. publish() uses CommentManager's publishing
 * flag, so only one send from either class is in flight at a time. On success,
 * CommentManager.release() closes the dialog and clears that flag. Deletion skips the composer and
 * posts directly, after a login check.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.comment.CommentActionListener;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Comments in the comment lists and the community: the composer (through CommentManager) for a
 * comment on an article or post, or a reply to the comment given; and deletion. news is true for
 * an article's comments, false for a topic's posts. The listener's onFinish runs when the request
 * starts, then onSuccess with the comment or onError.
 */
public class CommentActionManager {

    /**
     * Created on first use by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static CommentActionManager instance;

    public static synchronized CommentActionManager getInstance() {
        if (instance == null) {
            instance = new CommentActionManager();
        }
        return instance;
    }

    /** A comment on the article (or post) targetId; the reply target, if any, is the given item. */
    public void showCommentDialog(Activity activity, String tag, String targetId, ICommentEntity reply,
                                  CommentActionListener listener, boolean news) {
        // All public open variants pass the same arguments to open(); they differ only by name.
        open(activity, tag, targetId, reply, listener, news);
    }

    public void openCommentDialog(Activity activity, String tag, String targetId, ICommentEntity reply,
                                  CommentActionListener listener, boolean news) {
        open(activity, tag, targetId, reply, listener, news);
    }

    public void loadComments(Activity activity, String tag, String targetId, ICommentEntity reply,
                             CommentActionListener listener, boolean news) {
        open(activity, tag, targetId, reply, listener, news);
    }

    public void replyComment(Activity activity, String tag, String targetId, ICommentEntity reply,
                             CommentActionListener listener, boolean news) {
        open(activity, tag, targetId, reply, listener, news);
    }

    public void showReplyDialog(Activity activity, String tag, String targetId, ICommentEntity reply,
                                CommentActionListener listener, boolean news) {
        open(activity, tag, targetId, reply, listener, news);
    }

    public void showReplyDialog(Activity activity, String tag, String targetId, ICommentEntity reply,
                                CommentActionListener listener, boolean news, boolean header) {
        open(activity, tag, targetId, reply, listener, news);
    }

    private void open(Activity activity, final String tag, String targetId, final ICommentEntity reply,
                      final CommentActionListener listener, final boolean news) {
        // "0" or nothing: the article or topic is the one the item belongs to.
        final String articleId = (TextUtils.isEmpty(targetId) || "0".equals(targetId)) && reply != null
                ? reply.getNewsId() : targetId;
        // With a reply whose nickname is not empty, the hint names that nickname. Otherwise it
        // stays null, and compose() keeps the layout's own hint.
        String hint = reply == null || TextUtils.isEmpty(reply.getINickName()) ? null : "回复 " + reply.getINickName() + ":";
        // compose() returns without a dialog if the activity is finishing or no user is logged in;
        // send then never runs.
        CommentManager.getInstance().compose(activity, hint, new CommentManager.Composer() {
            @Override
            public void send(String content) {
                // Target, reply and news are fixed when the dialog opens, so text typed later
                // always goes to this target.
                publish(tag, articleId, reply, content, listener, news);
            }
        });
    }

    void publish(String tag, String articleId, ICommentEntity reply, String content,
                 final CommentActionListener listener, boolean news) {
        final CommentManager composer = CommentManager.getInstance();
        // Checks CommentManager's flag, so another tap on send does nothing while a request is
        // pending. A failure here clears the flag, and release() clears it on success.
        if (composer.publishing) {
            return;
        }
        composer.publishing = true;
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        // news picks both the key of the id and the URL: articleId with the comment URL, or
        // topicId with the message URL.
        params.putEncoded(news ? "articleId" : "topicId", articleId);
        params.putEncoded("type", "0");
        params.putEncoded("content", content);
        // A top-level comment sends "0" for both commentId and toUid. A reply sends the item's
        // comment id and its getIToUid().
        params.putEncoded("commentId", reply == null ? "0" : reply.getICommentId());
        params.putEncoded("toUid", reply == null ? "0" : reply.getIToUid());
        // Only topic posts carry a files field, and it is sent empty.
        if (!news) {
            params.putEncoded("files", "");
        }
        RequestSigner.sign(params);
        RequestSigner.post(news ? ApiConfig.PUBLISH_COMMENT_URL : ApiConfig.LEAVE_MSG_URL,
                new TypeToken<DataBean<NormalComment>>() {
                }.getType(), tag, params, new ResponseHandler<DataBean<NormalComment>>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(DataBean<NormalComment> result) {
                        // noErrorData() is required, so an answer without the new comment counts
                        // as a failure. The flag is cleared and the dialog stays open, so the user
                        // can send again.
                        if (result == null || !result.noErrorData()) {
                            composer.publishing = false;
                            // Without any answer, DataBean's generic error text is used; otherwise
                            // the server's message is shown.
                            String msg = result == null ? DataBean.getErrorMsg() : result.getUnderstoodMsg();
                            ToastUtil.show(msg);
                            if (listener != null) {
                                listener.onError(new VolleyError(msg));
                            }
                            return;
                        }
                        // Closes the dialog and clears publishing in one step, before the toast
                        // and the listener.
                        CommentManager.getInstance().release();
                        ToastUtil.show("评论成功");
                        if (listener != null) {
                            listener.onSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error keeps the dialog and its text open and allows a new
                        // send.
                        composer.publishing = false;
                        ToastUtil.show(AppApplication.getInstance().getString(R.string.neterror));
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                });
    }

    /** Deletes the user's comment, or the post itself when post is true. */
    public void deleteComment(Activity activity, ICommentEntity comment, final CommentActionListener listener, boolean post) {
        // A null comment does nothing, and no listener callback runs.
        if (comment == null) {
            return;
        }
        // When no user is logged in, the login screen opens instead of a request being sent.
        if (!UserInfoManager.getInstance().hasTask()) {
            UserInfoManager.getInstance().openLogin(activity);
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("articleId", comment.getNewsId());
        params.putEncoded("commentId", comment.getICommentId());
        // type "1" deletes the post itself and "0" deletes a comment; getNewsId() supplies the
        // article or topic the item belongs to.
        params.putEncoded("type", post ? "1" : "0");
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.DEL_COMMENT_URL, new TypeToken<DataBean>() {
        }.getType(), "", params, new ResponseHandler<DataBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSuccess(DataBean result) {
                // With no listener, the answer is dropped; unlike publish, no toast is shown here.
                if (listener == null) {
                    return;
                }
                // noError() is enough here because no data is expected back; onSuccess therefore
                // receives null.
                if (result != null && result.noError()) {
                    listener.onSuccess(null);
                } else {
                    listener.onError(new VolleyError(result == null ? DataBean.getErrorMsg() : result.getUnderstoodMsg()));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
