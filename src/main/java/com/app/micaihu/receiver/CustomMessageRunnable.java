/*
 * Runs through a Handler after UmengCustomMessageHandler has parsed a custom push payload, and
 * routes the parsed NewsEntity by its show type. Show type "1" stores the raw payload in
 * preferences to be handled later. Show type "0" posts a notification unless the article is
 * already cached.
 */
package com.app.micaihu.receiver;

import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.PushManager;

class CustomMessageRunnable implements Runnable {
    final UmengCustomMessageHandler handler;
    final NewsEntity news;
    final String customString;

    CustomMessageRunnable(UmengCustomMessageHandler pUmengCustomMessageHandler, NewsEntity pNews, String pCustomString) {
        handler = pUmengCustomMessageHandler;
        this.news = pNews;
        this.customString = pCustomString;
    }

    @Override
    public void run() {
        // A payload that failed to parse arrives as null and is ignored.
        if (news != null) {
            String showType = news.getShowType();
            if (TextUtils.equals(showType, "1")) {
                // The stored value joins the raw payload, the current time and 2 with "}_". The
                // trailing 2 separates this path from the 1 that MiPushMessageReceiver writes
                // under the same key. cacheFlagG is raised to mark that a new value is waiting.
                PreferenceHelper.getInstance().putString(PrefKeys.pushFocusNewsKey, customString + "}_" + System.currentTimeMillis() + "}_" + 2);
                StoragePaths.cacheFlagG = true;
            } else if (TextUtils.equals(showType, "0")) {
                //读取本地缓存如果不重复则 发送通知栏
                String articleId = news.getArticleId();
                // An empty article id skips the cache check and always notifies; an article id
                // that is already cached suppresses a duplicate notification.
                if(TextUtils.isEmpty(articleId) || !CacheManager.isCached(articleId)){//缓存中没有
                    PushManager.getInstance().showNotification(AppApplication.getInstance(), news, "2");
                }
            }
        }
    }
}
