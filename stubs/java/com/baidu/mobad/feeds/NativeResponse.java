package com.baidu.mobad.feeds;

/**
 * Stand-in for a Baidu feed ad (the SDK is not served by any registry). No ad is ever made,
 * so it has no members.
 */
public interface NativeResponse {
}
