/*
 * Takes a one-time snapshot of the active network at construction and reports its
 * ConnectivityManager type afterwards.
 */
package com.evdarex.firstlite.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdarex.firstlite.utils.log.Logger;

public class NetworkMonitor {
    private ConnectivityManager connectivityManager = null;
    private NetworkInfo networkInfo = null;

    /**
     * Later network changes are not seen; a new instance is needed to refresh.
     */
    public NetworkMonitor(Context context) {
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (this.connectivityManager != null) {
                this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
            }
            return;
        } catch (Exception e) {
            Logger.debug("", "", e);
        }
    }

    /**
     * Returns -1 when there was no active network or the lookup threw.
     */
    public int getNetworkType() {
        int i = -1;
        if (this.networkInfo != null) {
            i = this.networkInfo.getType();
        }
        return i;
    }
}
