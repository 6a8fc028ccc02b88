package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page object (the legacy com.tencent.mm.sdk is not served by
 * any registry).
 */
public class WXWebpageObject {
    public String webpageUrl;
}
