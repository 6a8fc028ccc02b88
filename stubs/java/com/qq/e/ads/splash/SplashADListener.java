package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for Tencent GDT's splash ad listener (the SDK is not served by any registry).
 */
public interface SplashADListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADTick(long millisUntilFinished);

    void onADClicked();
}
