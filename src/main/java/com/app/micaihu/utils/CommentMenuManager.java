/*
 * Handles three jobs for comments through one shared instance: a popup menu on a comment row,
 * likes that are sent to the server and remembered in the local store, and an in-memory set of
 * blacklisted user ids. showMenu and dismiss share the one menu field, so opening a menu always
 * closes the one before it. laud uses the container's tag both as its input and as an in-flight
 * lock. The blacklist set is filled by refreshState after a login, changed by the blacklist show
 * overload and emptied by clear after a logout. Every network call signs its parameters with
 * RequestSigner before posting, and answers arrive through a ResponseHandler.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.interactive.BaseOprationListener;
import com.app.micaihu.bean.speak.ILaud;
import com.app.micaihu.callback.LaudListener;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.dialog.ReportDialog;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

/**
 * The comment menu (reply, copy, report, delete), likes of articles and comments (kept in the
 * store so a second like is not offered) and the user's blacklist (whose comments are hidden).
 */
public class CommentMenuManager {

    /**
     * Created lazily by getInstance; getSingleton returns the same object.
     */
    private static CommentMenuManager instance;

    /**
     * User ids whose comments are hidden. It lives only in memory, so it is empty after a restart
     * until refreshState gets an answer; being a HashSet, adding an id twice keeps one entry.
     */
    private final Set<String> blocked = new HashSet<>();
    /**
     * The popup now on screen, or null; dismiss sets it back to null.
     */
    private PopupWindow menu;

    public static synchronized CommentMenuManager getInstance() {
        if (instance == null) {
            instance = new CommentMenuManager();
        }
        return instance;
    }

    public static CommentMenuManager getSingleton() {
        return getInstance();
    }

    /** Shows the menu over the comment row; its buttons report to the row's listener. */
    public void showMenu(View anchor, View.OnClickListener listener) {
        // Closes a menu still open from an earlier row, so only one exists at a time.
        dismiss();
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popwin_comment_menu, null);
        // The layout may lack some of these buttons. A missing one is skipped, so one listener
        // works for layouts with fewer actions, and the listener tells the buttons apart by view
        // id.
        int[] ids = {R.id.reply, R.id.jubao, R.id.fuzhi, R.id.delete};
        for (int id : ids) {
            View button = content.findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
        // The last argument makes the popup focusable; together with setOutsideTouchable, this
        // lets a back press or an outside touch close it.
        menu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setOutsideTouchable(true);
        menu.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (menu != null) {
            try {
                // Any exception is printed and the field is still cleared, so the next showMenu
                // starts fresh.
                menu.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            menu = null;
        }
    }

    public void dismissMenu() {
        dismiss();
    }

    public void copy(NormalComment comment) {
        if (comment == null) {
            return;
        }
        // Uses the application context, so copying works without an Activity.
        ClipboardManager clipboard = (ClipboardManager) AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getIContent()));
        ToastUtil.show("已复制");
    }

    /** Reports the comment (type 2) from the screen that holds the view. */
    public void report(View view, NormalComment comment, boolean post) {
        // ReportDialog needs an Activity, so a view whose context is not one gets no dialog.
        if (comment == null || !(view.getContext() instanceof Activity)) {
            return;
        }
        // The comment's id comes first; the second argument is "3" when post is true and "2"
        // otherwise.
        new ReportDialog((Activity) view.getContext()).show(comment.getICommentId(), post ? "3" : "2", "2");
    }

    // Likes (true) and dislikes (false) of an article or comment, marked in the store.
    public boolean isLaud(String id, boolean article) {
        // A null or empty id is never counted as liked, and the store is not asked.
        return !TextUtils.isEmpty(id) && DatabaseManager.getInstance().isPraised(id, article);
    }

    public boolean isLauded(String id, boolean article) {
        return isLaud(id, article);
    }

    public boolean isPraised(String id, boolean article) {
        return isLaud(id, article);
    }

    public boolean isOperated(String id, boolean article) {
        return isLaud(id, article);
    }

    public boolean isVoted(String id, boolean article) {
        return isLaud(id, article);
    }

    /**
     * The container's tag is the liked item (Boolean true once liked). The like goes to the
     * server; on its answer the item's count rises, the store remembers it and the listener hears.
     */
    public void laud(final FrameLayout container, final LaudListener listener) {
        // A tag that is not an ILaud makes a second tap do nothing; the tag is Boolean true while
        // a like is in flight or after it has succeeded.
        if (container == null || !(container.getTag() instanceof ILaud)) {
            return;
        }
        final ILaud item = (ILaud) container.getTag();
        // Comment likes are keyed by the comment id; an item with an empty comment id is an
        // article and falls back to its news id.
        final String id = TextUtils.isEmpty(item.getICommentId()) ? item.getNewsId() : item.getICommentId();
        // the store keeps likes (true) and dislikes (operate type "2") apart, as the screens read them
        final boolean like = !"2".equals(item.getILaudOperateType());
        // Locks the container before the request, so repeated taps cannot send duplicate likes;
        // the item is put back only on failure.
        container.setTag(true);
        EncodedParamMap params = new EncodedParamMap();
        // A signed-out user is sent as uid "0".
        params.putEncoded("uid", UserInfoManager.getInstance().hasTask()
                ? UserInfoManager.getInstance().getUserInfo().getUid() : "0");
        params.putEncoded("articleId", item.getNewsId());
        params.putEncoded("commentId", item.getICommentId());
        params.putEncoded("parentCmtId", item.getIParentCmtId());
        params.putEncoded("type", item.getILaudType());
        params.putEncoded("operateType", item.getILaudOperateType());
        params.putEncoded("toUid", item.getIToUid());
        // Signing has to follow every putEncoded, because the sign covers the map as it stands at
        // this point.
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.PRAISE_URL, new TypeToken<DataBean>() {
        }.getType(), "", params, new ResponseHandler<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (result == null || !result.noError()) {
                    // Puts the item back so the user can try again; when there is a result, its
                    // message is shown.
                    container.setTag(item);
                    ToastUtil.show(result == null ? "操作失败" : result.getMsg());
                    return;
                }
                // Stored as a like or a dislike according to the operate type read before the
                // request; for example, operate type "2" stores like=false.
                DatabaseManager.getInstance().updatePraise(true, id, like);
                try {
                    // The count is a string, so "12" becomes "13"; a null, empty or non-numeric
                    // count throws NumberFormatException and is set to "1".
                    item.setILaudNum(String.valueOf(Integer.parseInt(item.getILaudNum()) + 1));
                } catch (NumberFormatException e) {
                    item.setILaudNum("1");
                }
                // the screens' listeners refresh their counts in onCancelLaud
                if (listener != null) {
                    listener.onCancelLaud(item);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure unlocks the container, just as a server error does.
                container.setTag(item);
                ToastUtil.show("操作失败");
            }
        });
    }

    public void doLaud(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void praise(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void vote(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void toggleLaud(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void show(FrameLayout container, LaudListener listener) {
        laud(container, listener);
    }

    public void showLaud(ViewGroup container, LaudListener listener) {
        // Other ViewGroups are ignored, because laud works on a FrameLayout's tag.
        if (container instanceof FrameLayout) {
            laud((FrameLayout) container, listener);
        }
    }

    // Blacklist.
    public boolean isBlocked(String uid) {
        // A null uid is never blocked.
        return uid != null && blocked.contains(uid);
    }

    public boolean isBlockedUser(String uid) {
        return isBlocked(uid);
    }

    public boolean isShielded(String uid) {
        return isBlocked(uid);
    }

    public boolean isUserBlocked(String uid) {
        return isBlocked(uid);
    }

    public boolean isFiltered(String uid) {
        return isBlocked(uid);
    }

    /** Puts the homepage's user on the blacklist, or takes them off. */
    public void show(Activity activity, final UserHomePage homePage, final BaseOprationListener listener) {
        if (homePage == null) {
            return;
        }
        // A signed-out user is sent to the login screen and nothing is posted.
        if (!UserInfoManager.getInstance().hasTask()) {
            UserInfoManager.getInstance().openLogin(activity);
            return;
        }
        final String uid = homePage.getIToUid();
        // Flips the homepage's current state: a listed user is taken off and anyone else is put
        // on. operateType "1" blocks and "0" unblocks.
        final boolean block = !homePage.getIsBlack();
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("blackUid", uid);
        params.putEncoded("operateType", block ? "1" : "0");
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.OPERATE_BLACK_URL, new TypeToken<DataBean>() {
        }.getType(), "", params, new ResponseHandler<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (result == null || !result.noError()) {
                    ToastUtil.show(result == null ? "操作失败" : result.getMsg());
                    return;
                }
                // Local state changes only after the server confirms, so a failure leaves both the
                // set and the homepage unchanged.
                if (block) {
                    blocked.add(uid);
                } else {
                    blocked.remove(uid);
                }
                homePage.setIsBlack(block ? "1" : "0");
                ToastUtil.show(block ? "已加入黑名单" : "已移出黑名单");
                if (listener != null) {
                    listener.onOprationEnd();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show("操作失败");
            }
        });
    }

    /** After a login: the blacklist is read again from the server. */
    public void refreshState() {
        // Cleared first, so nobody counts as blocked until the answer comes, and nobody at all if
        // the request fails.
        blocked.clear();
        if (!UserInfoManager.getInstance().hasTask()) {
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("page", "1");
        // Asks with "getAll" and page "1" so that the whole list comes back in one answer.
        params.putEncoded("getAll", "1");
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.BLACK_LIST_URL, new TypeToken<DataBean<java.util.List<BlackUid>>>() {
        }.getType(), "", params, new ResponseHandler<DataBean<java.util.List<BlackUid>>>() {
            @Override
            public void onSuccess(DataBean<java.util.List<BlackUid>> result) {
                if (result != null && result.noError() && result.getData() != null) {
                    for (BlackUid user : result.getData()) {
                        // Each row's uid becomes an entry in the set.
                        blocked.add(user.uid);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /** After a login the menu closes; the state follows in refreshState. */
    public void refreshMenu() {
        dismiss();
    }

    /** After a logout. */
    public void clear() {
        // Closes any open menu and forgets the previous user's blacklist.
        dismiss();
        blocked.clear();
    }

    /** The one field of a blacklist row this class needs. */
    static class BlackUid {
        /**
         * Filled by Gson from the row's "uid" key.
         */
        String uid;
    }
}
