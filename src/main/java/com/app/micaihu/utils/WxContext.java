/*
 * Wraps the sharing activity as a ContextWrapper, so context calls go to that activity, and keeps
 * alongside it the app secret passed at construction.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * The context handed to the WeChat SDK when a share is sent: the sharing screen, with the app
 * secret the share configuration carries.
 */
class WxContext extends ContextWrapper {

    final String appSecret;

    WxContext(Activity activity, String appSecret) {
        super(activity);
        this.appSecret = appSecret;
    }
}
