package com.baidu.mobad.feeds;

/**
 * Stand-in for Baidu's ad error code (the SDK is not served by any registry).
 */
public enum NativeErrorCode {
    NO_AD
}
