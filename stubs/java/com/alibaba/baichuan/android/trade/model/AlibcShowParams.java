package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Alibaba Baichuan's page display options (the SDK is not served by any registry).
 */
public class AlibcShowParams {
    final OpenType openType;
    final boolean clientFirst;

    public AlibcShowParams(OpenType openType, boolean clientFirst) {
        this.openType = openType;
        this.clientFirst = clientFirst;
    }
}
