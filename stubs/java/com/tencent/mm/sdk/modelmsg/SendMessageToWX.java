package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's send-message request (the legacy com.tencent.mm.sdk is not
 * served by any registry).
 */
public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
