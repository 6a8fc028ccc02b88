package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's API factory (the legacy com.tencent.mm.sdk is not served by any
 * registry). The API it makes sends nothing.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.d("IWXAPI", "not sent, no WeChat here: " + (req == null ? null : req.transaction));
                // Always false here, while WeChat's sendReq returns whether the request reached
                // WeChat.
                return false;
            }
        };
    }
}
