package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's media message (the legacy com.tencent.mm.sdk is not served by
 * any registry).
 */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
