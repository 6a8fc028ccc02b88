package com.umeng.message;

import android.util.Log;

/**
 * Stand-in for the tag manager that Umeng push's PushAgent.getTagManager() returns (the SDK is
 * not served by any registry). Tags are only logged; a() is the SDK's shrunk name for adding tags.
 */
public class TagManager {

    public void a(String... tags) {
        Log.d("TagManager", "tags not sent, no push service: " + java.util.Arrays.toString(tags));
    }
}
