package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for Alibaba Baichuan's trade SDK entry (not served by any registry): it can't start
 * here, so asyncInit reports failure through the app's callback.
 */
public class AlibcTradeSDK {

    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "trade SDK not available");
            }
        });
    }

    /**
     * Only logs here, while Baichuan's destory releases what its init set up.
     */
    public static void destory() {
        Log.d("AlibcTradeSDK", "destory");
    }
}
