package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;

import java.util.Map;

/**
 * Stand-in for Alibaba Baichuan's trade pages (not served by any registry): no shop page opens
 * and nothing is bought; show reports failure through the callback.
 */
public class AlibcTrade {

    /**
     * All arguments except callback are ignored and -1 is always returned, while Baichuan's show
     * opens the given page.
     */
    public static int show(Activity activity, AlibcDetailPage page, AlibcShowParams params, Object taokeParams,
                           Map<String, String> extra, final AlibcTradeCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(-1, "trade page not available");
                }
            });
        }
        return -1;
    }
}
