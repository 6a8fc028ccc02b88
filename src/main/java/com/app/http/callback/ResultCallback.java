/*
 * A request callback with separate methods for successful and failed responses.
 */
package com.app.http.callback;

import android.os.Handler;
import android.os.Message;

import com.app.http.ResponseCache;

/**
 * 按响应是否成功分别回调
 */
public abstract class ResultCallback implements RequestHelper, Handler.Callback {

    public abstract void onSuccess(ResponseCache response);

    public abstract void onFailure(ResponseCache response);

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall through to its own handleMessage.
        return false;
    }
}
