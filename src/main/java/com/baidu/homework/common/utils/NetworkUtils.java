/*
 * Reads the active network from the system's ConnectivityManager through the application; all
 * three checks come down to that one network being connected.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.base.ActivityHolder;

/**
 * Whether the phone has a network connection now.
 */
public final class NetworkUtils {
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ActivityHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) ActivityHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only Wi-Fi as the active network counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }
}
