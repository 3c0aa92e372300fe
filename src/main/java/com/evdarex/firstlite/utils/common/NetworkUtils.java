/*
 * Tells whether a network is connected by asking ConnectivityManager for the active network. The
 * three boolean methods all go through getNetworkType with the application context, so callers
 * need no Context of their own.
 */
package com.evdarex.firstlite.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdarex.firstlite.ElsaviaTjApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * The ConnectivityManager type of the connected network (1 is WIFI), or -1 when none is
     * connected.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network and a network that exists but is not yet connected
        // all end in -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType(ElsaviaTjApplication.getContext()) != -1;
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
