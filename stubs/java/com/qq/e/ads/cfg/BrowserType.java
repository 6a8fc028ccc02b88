package com.qq.e.ads.cfg;

/**
 * Stand-in for Tencent GDT's browser choice (the SDK is not served by any registry).
 */
public enum BrowserType {
    Inner
}
