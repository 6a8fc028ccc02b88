/*
 * Receives the result of AlibcTradeSDK.asyncInit from AppApplication; both the success and failure
 * callbacks are empty, so neither outcome changes anything.
 */
package com.app.micaihu.app;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

class TradeInitCallback
        implements AlibcTradeInitCallback
{
    final AppApplication owner;

    TradeInitCallback(AppApplication paramAppApplication)
    {
        this.owner = paramAppApplication;
    }

    public void onFailure(int paramInt, String paramString)
    {
    }

    public void onSuccess()
    {
    }
}
