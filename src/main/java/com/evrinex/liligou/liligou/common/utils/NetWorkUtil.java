/*
 * Classifies the active network as Wi-Fi, mobile or none using ConnectivityManager; callers
 * compare the returned int against the three constants here.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    public static final int NETWORK_WIFI = 1;
    /**
     * Mobile is 0 rather than a false-like flag, so check against NETWORK_NONE (-1) to detect no
     * connection.
     */
    public static final int NETWORK_MOBLE = 0;
    public static final int NETWORK_NONE = -1;

    public static int getNetWorkState(Context context) {
        // 得到连接管理器对象
        ConnectivityManager manger = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manger.getActiveNetworkInfo();
        // A network that is present but not connected reports NETWORK_NONE, and so does a
        // connection of any type other than Wi-Fi or mobile.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBLE;
            } else {
                return NETWORK_NONE;
            }
        } else {
            return NETWORK_NONE;
        }
    }
}
