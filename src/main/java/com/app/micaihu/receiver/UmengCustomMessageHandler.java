/*
 * Receives custom push messages and reads the JSON string stored under "data" in uMessage.B. It
 * parses that string into a NewsEntity and passes both the entity and the raw string to
 * CustomMessageRunnable, which does the routing.
 */
package com.app.micaihu.receiver;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.micaihu.bean.news.NewsEntity;
import com.google.gson.Gson;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

/**
 * 友盟推送自定义消息处理
 */
public class UmengCustomMessageHandler extends UmengMessageHandler{

    @Override
    public void dealWithCustomMessage(final Context context,final a_2 uMessage) {
        String customString = uMessage.B.get("data");
        // A message with no "data" payload is dropped before any parsing.
        if(TextUtils.isEmpty(customString)){
            return ;
        }
        Gson gson = new Gson();
        NewsEntity news;

        try {
            news = gson.fromJson(customString, NewsEntity.class);
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure is passed on as null, and CustomMessageRunnable then does nothing
            // with it.
            news = null;
        }
        // new Handler() binds to the Looper of the calling thread, so that thread must have one;
        // the post defers routing until the message queue reaches it.
        Handler handler = new Handler();
        handler.post(new CustomMessageRunnable(this,news, customString ));
    }

}
