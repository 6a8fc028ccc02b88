package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for Alipay's PayTask (not served by any registry). Nothing is ever paid: no page
 * address is taken for an Alipay order, and h5Pay answers unpaid with no page to return to.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return null;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        Log.d("PayTask", "not paid, no Alipay here");
        return new H5PayResultModel("");
    }
}
