package com.umeng.socialize.j.b;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share's WeChat callback activity under the shrunk name the code uses (the
 * SDK is not served by any registry). There is no share or sign-in to answer, so it closes at once.
 */
public class a_2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
