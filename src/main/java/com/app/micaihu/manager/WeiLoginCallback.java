/*
 * Handles the refresh-login reply for UserInfoManager. On success it keeps the fresh user, copies
 * only the token into the in-memory user, saves the fresh user and fetches tasks silently. On the
 * invalid-account code with a uid present, it logs the user out and opens the login screen.
 * Network errors are ignored.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.utils.CommentMenuManager;

class WeiLoginCallback extends ResponseHandler {
    final UserInfoManager manager;
    final Context context;

    /**
     * Creates the login callback with manager and context bindings.
     *
     * @param userInfoManager the {@link UserInfoManager} managing user resources
     * @param context        the {@link Context} used for UI and storage operations
     */
    WeiLoginCallback(UserInfoManager userInfoManager, Context context) {
        manager = userInfoManager;
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {
        handleResult((DataBean<UserInfor>) data);
    }

    @Override
    public void onError(VolleyError error) {

    }

    public void handleResult(DataBean<UserInfor> dto) {
        if (dto.noError()) {
            manager.freshUserInfo = dto.getData();
            if (manager.freshUserInfo != null) {
                // The in-memory user is read from the field, not getUserInfo, so if it was never
                // loaded the token copy is skipped.
                if (manager.userInfo != null) {
                    manager.userInfo.setToken(manager.freshUserInfo.getToken());
                }
                manager.freshUserInfo.getIsGetTask("每日登录");
                UserInfoManager.getInstance().saveUserInfo(manager.freshUserInfo);
                // Tasks are fetched only after the fresh user is saved, and with errors hidden.
                UserInfoManager.getInstance().fetchTasks(context, false);
            }
        } else {
            if (TextUtils.equals(dto.getCode(), UserInfoManager.CODE_ACCOUNT_INVALID)) {
                if (dto.getData() != null && !TextUtils.isEmpty(dto.getData().getUid())) {
                    try {
                        //强制退出登录
                        UserInfoManager.getInstance().setUserInfo(null);
                        // The user is cleared in memory first and then from the cache, so a later
                        // getUserInfo cannot reload the old account.
                        CacheManager.getInstance().clear("user_infor", context);
                        CacheManager.getInstance().clear("user_task", context);
                        CommentMenuManager.getInstance().clear();
                        // The context is cast to Activity. Any other context throws here after the
                        // data is already cleared, and the catch prints the error, so the login
                        // screen does not open.
                        manager.openLogin((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
