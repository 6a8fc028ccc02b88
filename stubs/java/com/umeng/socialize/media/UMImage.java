package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's image attachment (the SDK is not served by any registry).
 */
public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
