package com.alibaba.baichuan.android.trade.callback;

/**
 * Stand-in for Alibaba Baichuan's init callback (the SDK is not served by any registry).
 */
public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
