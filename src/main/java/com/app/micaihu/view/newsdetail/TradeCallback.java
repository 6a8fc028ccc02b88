/*
 * Receives the trade SDK's result for an opened product; a failure shows the SDK's message as a
 * toast, and nothing else is handled here.
 */
package com.app.micaihu.view.newsdetail;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.app.utils.util.ToastUtil;

/**
 * Result of opening a product in the trade SDK; a failure is told.
 */
public class TradeCallback implements AlibcTradeCallback {

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.show(msg);
    }
}
