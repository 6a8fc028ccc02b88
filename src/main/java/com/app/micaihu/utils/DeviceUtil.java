/*
 * Reports the connection state from the active network: 0 when nothing is connected or the service
 * is missing, 2 for mobile data and 1 for any other connected type.
 */
package com.app.micaihu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.micaihu.app.AppApplication;

/**
 * The current network: 1 Wi-Fi (or Ethernet), 2 mobile data, 0 none.
 */
public class DeviceUtil {

    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }
}
