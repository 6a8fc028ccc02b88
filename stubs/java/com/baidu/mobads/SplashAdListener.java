package com.baidu.mobads;

/**
 * Stand-in for Baidu's splash ad listener (the SDK is not served by any registry).
 */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
