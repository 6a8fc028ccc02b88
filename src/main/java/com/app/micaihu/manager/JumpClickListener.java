/*
 * Handles a tap on the pop-up thumbnail by closing the dialog and navigating. Jump URLs starting
 * with the openSign prefix open UserTaskActivity; every other entity, including one with no jump
 * URL, goes to ArticleRouter.openArticle. No next pop-up is chained from here.
 */
package com.app.micaihu.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.ArticleRouter;
import com.app.micaihu.view.user.usertask.UserTaskActivity;

class JumpClickListener implements View.OnClickListener {
    final ActivityPopupManager owner;
    final NewsEntity entity;

    /**
     * Creates the click listener for the thumbnail jump action.
     *
     * @param activityPopupManager parent manager used to close or show dialogs
     * @param entity the {@link NewsEntity} data to forward to navigation
     */
    JumpClickListener(ActivityPopupManager activityPopupManager, NewsEntity entity) {
        owner = activityPopupManager;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (entity != null) {
            String jumpUrl = entity.getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                // This is a prefix test, so anything after the openSign prefix still routes to the
                // task screen.
                if (jumpUrl.startsWith("activity://openSign")) {
                    //跳转签到界面
                    owner.activity.startActivity(new Intent(owner.activity, UserTaskActivity.class));
                } else {
                    ArticleRouter.openArticle(entity, owner.activity, null);
                }
            } else {
                ArticleRouter.openArticle(entity, owner.activity, null);
            }
        }
    }
}
