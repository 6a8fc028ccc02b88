/*
 * Stand-in for the Baidu Mobads feed SDK's NativeResponse: one feed ad. The stand-in SDK never
 * delivers one; the members are those the app calls.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
