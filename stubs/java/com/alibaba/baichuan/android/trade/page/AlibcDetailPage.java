package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Alibaba Baichuan's item detail page (the SDK is not served by any registry).
 */
public class AlibcDetailPage {
    final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
