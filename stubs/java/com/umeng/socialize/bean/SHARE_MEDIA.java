package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (the SDK is not served by any registry). a() is the
 * SDK's shrunk accessor for the platform's descriptor.
 */
public enum SHARE_MEDIA {
    /**
     * There are five platforms only here, while the real enum also lists others, such as SMS and
     * EMAIL.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public SnsPlatform a() {
        return new SnsPlatform(this);
    }
}
