/*
 * Connection kinds returned by AppConfig.getNetworkType: Wi-Fi, a carrier's WAP or NET value, or
 * unknown.
 */
package com.evdarex.firstlite.utils.common;

public enum NetworkType {
    WIFI, CMWAP, CTWAP, UNIWAP, CMNET, UNINET, CTNET, UNKNOWN
}
