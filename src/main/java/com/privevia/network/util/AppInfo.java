package com.privevia.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppInfo {

    /**
     * "wifi", "mobile", another network's type name in lower case ("null" when it has none), or
     * "none" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return String.valueOf(info.getTypeName()).toLowerCase();
    }
}
