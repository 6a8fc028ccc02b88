/*
 * Handles push callbacks delivered through the base class h. Pass-through messages whose JSON has
 * show type "1" are stored in preferences in the same format that CustomMessageRunnable uses. A
 * clicked notification message that carries both an article id and an article type opens
 * DispatchActivity with those values. A register result records the registration id and saves the
 * id returned by d_2.j. JSON that fails to parse is logged, and that message is then dropped
 * without further action.
 */
package com.app.micaihu.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.view.main.DispatchActivity;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.d_2;
import com.xiaomi.mipush.sdk.e_2;
import com.xiaomi.mipush.sdk.f;
import com.xiaomi.mipush.sdk.h;

import java.util.List;

/**
 * 接收小米推送发过来的消息。
 */
public class MiPushMessageReceiver extends h {

    /**
     * Set only from the first argument of a register command whose result code is 0.
     */
    private String mRegId;

    /**
     * 接收服务器穿透消息，
     */
    @Override
    public void onReceivePassThroughMessage(Context context, f message) {
        String content = message.d();
        int passThrough = message.n();
        // Only pass-through messages with the value 1 from message.n() are handled here.
        if (passThrough == 1) {
            NewsEntity newsEntity;
            try {
                newsEntity = new Gson().fromJson(content, NewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                newsEntity = null;
            }
            if (newsEntity != null) {
                if (TextUtils.equals(newsEntity.getShowType(), "1")) {//聚焦咪彩1
                    // The stored value is the payload, the time and 1 joined by "}_"; the trailing
                    // 1 marks this receiver as the source, and cacheFlagG signals that a new value
                    // is waiting.
                    PreferenceHelper.getInstance().putString(PrefKeys.pushFocusNewsKey, content + "}_" + System.currentTimeMillis() + "}_" + 1);
                    StoragePaths.cacheFlagG = true;
                }
            }
        }
    }

    /**
     * 点击通知栏消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, f message) {
        String content = message.d();
        int passThrough = message.n();
        // Only messages with content and a value of 0 from message.n() can open a page;
        // pass-through messages are handled in onReceivePassThroughMessage.
        if (TextUtils.isEmpty(content) || passThrough != 0) {
            return;
        }
        NewsEntity newsEntity;
        try {
            newsEntity = new Gson().fromJson(content, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            newsEntity = null;
        }
        if (newsEntity == null) {
            return;
        }
        // Both values are required because DispatchActivity receives them as parameter1 and
        // parameter2; if either is missing, nothing opens.
        if (TextUtils.isEmpty(newsEntity.getArticleId()) || TextUtils.isEmpty(newsEntity.getArticleType())) {
            return;
        }
        String articleId = newsEntity.getArticleId();
        String articleType = newsEntity.getArticleType();

        Intent intentk = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity.
        intentk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentk.putExtra("parameter1", articleId);
        intentk.putExtra("parameter2", articleType);
        intentk.putExtra("push_type", "1");
        // The optional url and serialId extras are added only when they are non-empty, so
        // DispatchActivity sees them as absent rather than empty.
        if (!TextUtils.isEmpty(newsEntity.getJumpUrl())) {
            intentk.putExtra("url", newsEntity.getJumpUrl());
        }
        if (!TextUtils.isEmpty(newsEntity.getSerialId())) {
            intentk.putExtra("serialId", newsEntity.getSerialId());
        }
        intentk.putExtra("push_or_wakeup", true);
        intentk.setClass(context, DispatchActivity.class);
        context.startActivity(intentk);

    }

    @Override
    public void onNotificationMessageArrived(Context context, f message) {
        message.d();
    }

    @Override
    public void onReceiveRegisterResult(Context context, e_2 commandMessage) {
        String command = commandMessage.a();
        List<String> arguments = commandMessage.b();
        // The first argument, or null when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (commandMessage.c() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
        }

        // Whatever the command or result code, the id from d_2.j is saved under "xiaomi_regid",
        // overwriting any earlier value.
        String id = d_2.j(AppApplication.getInstance());
        PreferenceHelper.getInstance().putString("xiaomi_regid", id);

    }

    @Override
    public void onCommandResult(Context context, e_2 message) {
        super.onCommandResult(context, message);
    }
}
