package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for a Tencent GDT native ad (the SDK is not served by any registry). The stand-in
 * loader never makes one.
 */
public interface NativeADDataRef {
    String getImgUrl();

    String getTitle();

    String getDesc();

    void onExposured(View view);

    void onClicked(View view);

    int getAPPStatus();

    int getProgress();

    boolean isAPP();
}
