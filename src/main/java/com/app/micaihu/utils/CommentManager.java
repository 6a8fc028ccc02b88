/*
 * Holds one comment composer at a time: compose() checks login and builds a bottom dialog, and its
 * send button passes the trimmed text to the current Composer. The show variants and
 * showCommentDialog reduce their reply object to a comment id, a user id and a nickname. open()
 * then installs a Composer that calls publish() in this class; CommentActionManager installs its
 * own Composer instead. The publishing flag and release() are shared with that class. publish()
 * sets the flag, a failure clears it, and success calls release(), which dismisses the dialog and
 * resets all composer state. Deletion goes either through confirmDelete's prompt or directly
 * through deleteComment.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentDetail;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.callback.CommentListener;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.MaxByteLengthEditText;
import com.app.micaihu.custom.view.dataview.MyExpressView;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.KeyboardUtils;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The comment composer of articles, videos, guides and goods: a dialog at the bottom with the
 * text, an emoji panel and "send". A comment goes on the article, a reply on the comment given;
 * the new comment from the server reaches the CommentListener. Also deletes the user's comments.
 */
public class CommentManager implements View.OnClickListener {

    /**
     * Passed to setMaxByteLength each time the composer is built; it is a byte count, not a
     * character count.
     */
    private static final int MAX_BYTES = 600;

    /**
     * Created on first use by the synchronized getInstance, so this class and CommentActionManager
     * share one dialog and one flag.
     */
    private static CommentManager instance;

    /**
     * The dialog and its views belong to the current composer. They are null between release() and
     * the next compose().
     */
    private Dialog dialog;
    private MaxByteLengthEditText contentEdit;
    private MyExpressView expressView;
    /**
     * Replaced by each compose() and set to null by release(), so a tap after release() sends
     * nothing.
     */
    private Composer composer;
    /**
     * Package-private so that CommentActionManager can read and set it. It is true from the start
     * of a publish until a failure or release().
     */
    boolean publishing;

    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    /** What the composer does with the text when "send" is tapped. */
    interface Composer {
        void send(String content);
    }

    public void show(Activity activity, String tag, String articleId, NewsComment reply, CommentListener listener) {
        // A null reply gives null ids, which publish() sends as empty strings; the result is a
        // comment on the article rather than a reply.
        open(activity, tag, articleId, reply == null ? null : reply.getId(), reply == null ? null : reply.getUid(),
                reply == null ? null : reply.getNickName(), listener);
    }

    /**
     * showComment, showComments, replyTo and startComment all forward to show() without changing
     * anything.
     */
    public void showComment(Activity activity, String tag, String articleId, NewsComment reply, CommentListener listener) {
        show(activity, tag, articleId, reply, listener);
    }

    public void showComments(Activity activity, String tag, String articleId, NewsComment reply, CommentListener listener) {
        show(activity, tag, articleId, reply, listener);
    }

    public void replyTo(Activity activity, String tag, String articleId, NewsComment reply, CommentListener listener) {
        show(activity, tag, articleId, reply, listener);
    }

    public void startComment(Activity activity, String tag, String articleId, NewsComment reply, CommentListener listener) {
        show(activity, tag, articleId, reply, listener);
    }

    /** From a comment's own page: the reply goes to that comment. */
    public void showCommentDialog(Activity activity, String tag, String articleId, CommentDetail reply, CommentListener listener) {
        // Same as show(), but the id, uid and nickname come from a CommentDetail.
        open(activity, tag, articleId, reply == null ? null : reply.getId(), reply == null ? null : reply.getUid(),
                reply == null ? null : reply.getNickName(), listener);
    }

    private void open(Activity activity, final String tag, final String articleId, final String commentId,
                      final String toUid, String nickName, final CommentListener listener) {
        // An empty or null nickname leaves the hint null, and then the layout's own hint is kept.
        String hint = TextUtils.isEmpty(nickName) ? null : "回复 " + nickName + ":";
        compose(activity, hint, new Composer() {
            @Override
            public void send(String content) {
                publish(tag, articleId, commentId, toUid, content, listener);
            }
        });
    }

    /** Opens the composer for a logged-in user; else the login screen. */
    void compose(Activity activity, String hint, Composer composer) {
        // Nothing opens for a missing or finishing activity, and no login screen is shown either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!UserInfoManager.getInstance().hasTask()) {
            UserInfoManager.getInstance().openLogin(activity);
            return;
        }
        // Any earlier dialog is dismissed and its state cleared before the new one is built, so at
        // most one composer is ever on screen.
        release();
        this.composer = composer;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_comment_input, null);
        contentEdit = (MaxByteLengthEditText) view.findViewById(R.id.content);
        // Applied to each new edit text, because a fresh view is inflated every time.
        contentEdit.setMaxByteLength(MAX_BYTES);
        if (hint != null) {
            contentEdit.setHint(hint);
        }
        expressView = (MyExpressView) view.findViewById(R.id.biaoqingview);
        expressView.setup(contentEdit, view, 5, R.drawable.expression_yuandian, activity);
        // Both buttons use this object as their click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.iv_showbiaoqing).setOnClickListener(this);
        view.findViewById(R.id.tv_send).setOnClickListener(this);
        dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        // Touching outside closes the dialog but does not call release(), so the fields keep
        // pointing at it until the next compose() or release().
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity, full width and content height keep the dialog along the bottom edge
            // of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        // The keyboard is raised right away, so typing can start without a tap on the field.
        KeyboardUtils.showKeyboard(contentEdit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_showbiaoqing) {
            // The emoji button switches the input mode of expressView; no text is sent.
            expressView.switchInputMode();
        } else if (v.getId() == R.id.tv_send) {
            // Trimming comes before the empty check, so text made only of spaces is refused with a
            // toast and nothing is sent.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("评论内容不能为空");
                return;
            }
            // composer is null after release(), so send does nothing if the composer has already
            // been released.
            if (composer != null) {
                composer.send(content);
            }
        }
    }

    /** Sends the comment (commentId empty) or reply; the composer closes when the server takes it. */
    void publish(String tag, String articleId, String commentId, String toUid, String content,
                 final CommentListener listener) {
        // While a request is pending, further sends from either class are ignored.
        if (publishing) {
            return;
        }
        publishing = true;
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("articleId", articleId);
        params.putEncoded("content", content);
        params.putEncoded("type", "0");
        // Null ids become empty strings here. CommentActionManager sends "0" for a top-level
        // comment instead.
        params.putEncoded("commentId", commentId == null ? "" : commentId);
        params.putEncoded("toUid", toUid == null ? "" : toUid);
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.PUBLISH_COMMENT_URL, new TypeToken<DataBean<NewsComment>>() {
        }.getType(), tag, params, new ResponseHandler<DataBean<NewsComment>>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.commentStart();
                }
            }

            @Override
            public void onSuccess(DataBean<NewsComment> result) {
                // A missing answer, an error, or an answer without data is a failure. The flag is
                // cleared and the dialog stays open with its text.
                if (result == null || !result.noErrorData()) {
                    publishing = false;
                    String msg = result == null ? DataBean.getErrorMsg() : result.getUnderstoodMsg();
                    ToastUtil.show(msg);
                    if (listener != null) {
                        listener.commentFail(new VolleyError(msg));
                    }
                    return;
                }
                // Success dismisses the dialog and clears the flag before the toast and the
                // listener run.
                release();
                ToastUtil.show("评论成功");
                if (listener != null) {
                    listener.commentSuccess(result.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error clears the flag so that the same text can be sent again.
                publishing = false;
                ToastUtil.show(AppApplication.getInstance().getString(R.string.neterror));
                if (listener != null) {
                    listener.commentFail(error);
                }
            }
        });
    }

    /** Asks first; then deletes the comment (of a post when post is true). */
    public void confirmDelete(Activity activity, final NewsComment comment, final CommentListener listener, final boolean post) {
        if (comment == null) {
            return;
        }
        // Title, description and button texts for DialogManager's prompt, keyed by the names it
        // reads.
        HashMap<String, String> texts = new HashMap<>();
        texts.put("title", activity.getString(R.string.common_prompt));
        texts.put("desc", "确定删除这条评论吗?");
        texts.put("btnPosi", activity.getString(R.string.common_confirm));
        texts.put("btnNega", activity.getString(R.string.common_cancel));
        // The callback is set on the shared DialogManager just before show(), so confirming runs
        // the delete for this comment.
        DialogManager.getInstance().setCallback(new DialogManager.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // type "1" targets a post and "0" a comment. The tag is empty, and ids are taken
                // from the comment when the user confirms.
                deleteComment(comment.getArticleId(), comment.getId(), post ? "1" : "0", listener, "");
            }

            @Override
            public void onCancel() {
            }
        });
        DialogManager.getInstance().show(activity, texts);
    }

    /** Deletes the user's comment; the listener hears start, then success or failure. */
    public void deleteComment(String articleId, String commentId, String type, final CommentListener listener, String tag) {
        // Returns silently when no user is logged in or the comment id is empty; no callback runs,
        // and unlike CommentActionManager no login screen opens.
        if (!UserInfoManager.getInstance().hasTask() || TextUtils.isEmpty(commentId)) {
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("articleId", articleId);
        params.putEncoded("commentId", commentId);
        params.putEncoded("type", type);
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.DEL_COMMENT_URL, new TypeToken<DataBean>() {
        }.getType(), tag, params, new ResponseHandler<DataBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.commentStart();
                }
            }

            @Override
            public void onSuccess(DataBean result) {
                // Without a listener the answer is dropped, and no toast is shown.
                if (listener == null) {
                    return;
                }
                // noError() suffices because no data is expected back; commentSuccess then
                // receives null.
                if (result != null && result.noError()) {
                    listener.commentSuccess(null);
                } else {
                    listener.commentFail(new VolleyError(result == null ? DataBean.getErrorMsg() : result.getUnderstoodMsg()));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.commentFail(error);
                }
            }
        });
    }

    /** Closes the composer and lets go of its screen. */
    public void release() {
        if (dialog != null) {
            // Any exception from hiding the keyboard or from dismissing is printed, and the fields
            // below are still cleared.
            try {
                // The keyboard is hidden only when the dialog knows its owner activity.
                if (contentEdit != null && dialog.getOwnerActivity() != null) {
                    KeyboardUtils.hideKeyboard(dialog.getOwnerActivity(), contentEdit);
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
        contentEdit = null;
        expressView = null;
        composer = null;
        // Clearing publishing here is what allows sending again after a successful publish, or
        // after a new compose().
        publishing = false;
    }

    public void destroy() {
        // Same as release(); it closes any open composer and clears its state.
        release();
    }
}
