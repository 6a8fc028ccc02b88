package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng push's PushAgent (not served by any registry). No device is registered:
 * enable reports through the app's callback with an empty device token, disable reports the
 * same way, and no message is ever delivered by this class.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private boolean enabled;
    /**
     * Stored but never called here, while Umeng's agent passes pushed messages to this handler.
     */
    private UmengMessageHandler messageHandler;
    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setMessageChannel(String channel) {
        Log.d(TAG, "setMessageChannel " + channel);
    }

    /** Nothing is registered here, so the callback gets an empty token. */
    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        Log.d(TAG, "enable: no push service here, empty device token");
        if (callback != null) {
            callback.onRegistered("");
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        enabled = false;
        Log.d(TAG, "disable");
        if (callback != null) {
            callback.onUnregistered("");
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
