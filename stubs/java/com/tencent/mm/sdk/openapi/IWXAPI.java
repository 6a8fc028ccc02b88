package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's API (the legacy com.tencent.mm.sdk is not served by any
 * registry).
 */
public interface IWXAPI {
    boolean sendReq(SendMessageToWX.Req req);
}
