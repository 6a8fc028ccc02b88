/*
 * Stand-in for the Baidu Mobads feed SDK's NativeErrorCode: why a request brought no ad.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
