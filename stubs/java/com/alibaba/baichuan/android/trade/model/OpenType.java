package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Alibaba Baichuan's page opening mode (the SDK is not served by any registry).
 */
public enum OpenType {
    Auto
}
