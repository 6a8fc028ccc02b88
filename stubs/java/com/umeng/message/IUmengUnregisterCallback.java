package com.umeng.message;

/**
 * Stand-in for Umeng push's unregistration callback (the SDK is not served by any registry).
 */
public interface IUmengUnregisterCallback {
    void onUnregistered(String token);
}
