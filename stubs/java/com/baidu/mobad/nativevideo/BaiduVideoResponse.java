package com.baidu.mobad.nativevideo;

import android.view.View;

/**
 * Stand-in for a Baidu video ad (the SDK is not served by any registry). The stand-in loader
 * never makes one.
 */
public interface BaiduVideoResponse {
    PrerollMaterialType getMaterialType();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);

    enum PrerollMaterialType {
        VIDEO, NORMAL, GIF
    }
}
