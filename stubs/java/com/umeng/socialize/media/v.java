package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share's Weibo callback activity under the shrunk name the code uses (the
 * SDK is not served by any registry). There is no share to answer, so it closes at once.
 */
public class v extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
