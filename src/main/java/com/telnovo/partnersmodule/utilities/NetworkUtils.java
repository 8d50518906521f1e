/*
 * Answers from the active network only, through the SDK's AppConfig context; isWifiConnected and
 * isMobileConnected differ only in the type they pass to isConnected.
 */
package com.telnovo.partnersmodule.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import partners.sdk.core.AppConfig;

/** Whether the device's active network is a connected Wi-Fi or mobile one. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(int type) {
        ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False with no manager, no active network, no connection yet, or a different active type.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
