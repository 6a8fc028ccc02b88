package com.umeng.socialize.bean;

/**
 * Stand-in for the platform descriptor that Umeng share's SHARE_MEDIA.a() returns (the SDK is
 * not served by any registry). f is the SDK's shrunk field for its platform.
 */
public class SnsPlatform {
    public SHARE_MEDIA f;

    SnsPlatform(SHARE_MEDIA platform) {
        this.f = platform;
    }
}
