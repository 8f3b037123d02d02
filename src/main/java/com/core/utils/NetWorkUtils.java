package com.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.CoreApplication;

/**
 * Network state: 0 none, 1 wifi, 2 mobile.
 */
public class NetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetWorkUtils sInstance = new NetWorkUtils();

    public static NetWorkUtils getInstance() {
        return sInstance;
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public int getNetWorkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }

    public int getNetWorkType() {
        return getNetWorkState(CoreApplication.getApplication());
    }

    public boolean isAvailable(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    public boolean isWifiAvailable(Context context) {
        return getNetWorkState(context) == NETWORK_WIFI;
    }
}
