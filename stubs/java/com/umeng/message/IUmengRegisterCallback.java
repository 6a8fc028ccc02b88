package com.umeng.message;

/**
 * Stand-in for Umeng push's registration callback (the SDK is not served by any registry).
 */
public interface IUmengRegisterCallback {
    void onRegistered(String token);
}
