package com.alibaba.baichuan.android.trade.callback;

/**
 * Stand-in for Alibaba Baichuan's trade callback, the type of AlibcTrade.show's last argument
 * (the SDK is not served by any registry). The stand-in only ever reports failure.
 */
public interface AlibcTradeCallback {
    void onFailure(int code, String msg);
}
