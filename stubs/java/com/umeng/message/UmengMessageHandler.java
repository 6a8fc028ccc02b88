package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/**
 * Stand-in for Umeng push's message handler (the SDK is not served by any registry). The app
 * subclasses it; nothing here delivers messages, the host hands them in.
 */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, a_2 message) {
    }
}
