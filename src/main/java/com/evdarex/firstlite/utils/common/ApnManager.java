/*
 * Works out which carrier access-point type the active mobile connection uses. loadDefaultApn
 * reads the active network and the system default proxy into a new ApnInfo, then normalizes its
 * name through applyDefaultApn. getApnType combines that ApnInfo with the carrier taken from
 * PhoneInfo at construction to pick a NetworkType. Each load replaces the stored ApnInfo.
 */
package com.evdarex.firstlite.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.evdarex.firstlite.utils.log.Logger;

public class ApnManager {
    private Context context;
    private String subscriberId = "";
    private String simOperatorCode = "";
    private ApnInfo apnInfo;

    /**
     * Carrier taken from PhoneInfo; stays null when no PhoneInfo is passed, and both switch
     * statements branch on it.
     */
    private CarrierType operator;

    public ApnManager(Context context, PhoneInfo phoneInfo) {
        this.context = context;
        if (phoneInfo != null) {
            this.operator = phoneInfo.getCarrierType();
            this.subscriberId = phoneInfo.getMcc();
            this.simOperatorCode = phoneInfo.getMnc();
        }
    }

    /**
     * Only the proxy fields decide between the WAP and NET value; the APN name is not consulted.
     * For example, China_Unicom with proxy port "80" and no host gives UNIWAP, and with neither
     * gives UNINET. Other carriers, and any exception, end in UNKNOWN.
     */
    public NetworkType getApnType() {
        ApnInfo _apnInfo;
        try {
            _apnInfo = loadDefaultApn();
            if (_apnInfo != null) {
                switch (this.operator) {
                    case China_Mobile:
                        return hasApnInfo(_apnInfo) ? NetworkType.CMWAP : NetworkType.CMNET;
                    case China_Unicom:
                        return hasApnInfo(_apnInfo) ? NetworkType.UNIWAP : NetworkType.UNINET;
                    case China_Telecom:
                        return hasApnInfo(_apnInfo) ? NetworkType.CTWAP : NetworkType.CTNET;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.warn("ApnManager", "getAPNType error", e);
        }
        return NetworkType.UNKNOWN;
    }

    /**
     * True when either the proxy host or the proxy port is a non-empty string, so a null host with
     * port "80" still counts.
     */
    public boolean hasApnInfo(ApnInfo _apnInfo) {
        boolean bool = false;
        if (_apnInfo != null) {
            String proxyHost = _apnInfo.getProxyHost();
            String proxyPort = _apnInfo.getProxyPort();
            if ((proxyHost != null) && (!proxyHost.equals(""))) {
                bool = true;
            } else {
                if ((proxyPort != null) && (!proxyPort.equals(""))) {
                    bool = true;
                }
            }
        }
        return bool;
    }

    /**
     * Stores a fresh ApnInfo in the field before filling it, so there is no active network the
     * returned object is non-null and only its fields stay unset. Wi-Fi gets the name "wifi" with
     * no proxy; other types take the network's extra info as the name.
     */
    public ApnInfo loadDefaultApn() {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            apnInfo = new ApnInfo();
            if (networkInfo == null) {
                Logger.error("ApnManager", "getDefaultAPN | network info is null");
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    apnInfo.setApn("wifi");
                } else {
                    apnInfo.setApn(networkInfo.getExtraInfo());
                    apnInfo.setProxyHost(Proxy.getDefaultHost());
                    int defaultPort = Proxy.getDefaultPort();
                    // -1 means no default port, and proxyPort is then left unset.
                    if (defaultPort != -1) {
                        apnInfo.setProxyPort(Integer.toString(defaultPort));
                    }
                    applyDefaultApn(apnInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("", "", e);
        }
        return apnInfo;
    }

    /**
     * True when the name is none of the eight known carrier APN names; the caller lowercases it
     * first, so "CMWAP" counts as known.
     */
    private boolean isCustomApn(String apn) {
        return (!"3gwap".equals(apn))
                && (!"3gnet".equals(apn))
                && (!"uniwap".equals(apn))
                && (!"uninet".equals(apn))
                && (!"cmwap".equals(apn))
                && (!"cmnet".equals(apn))
                && (!"ctwap".equals(apn))
                && (!"ctnet".equals(apn));
    }

    /**
     * Rewrites only a null or unrecognized APN name. It picks the WAP name when the system default
     * proxy host is non-null and the NET name otherwise; for example, China_Mobile with extra info
     * "internet" and a proxy host becomes "cmwap".
     */
    private void applyDefaultApn(ApnInfo apnInfo) {
        String apn = apnInfo.getApn();
        String proxyHost = Proxy.getDefaultHost();
        if ((apn == null) || (this.isCustomApn(apn.toLowerCase()))) {
            switch (this.operator) {
                case China_Mobile:
                    if (proxyHost == null) {
                        apnInfo.setApn("cmnet");
                    } else {
                        apnInfo.setApn("cmwap");
                    }
                    break;
                case China_Unicom:
                    if (proxyHost == null) {
                        apnInfo.setApn("3gnet");
                    } else {
                        apnInfo.setApn("3gwap");
                    }
                    break;
                case China_Telecom:
                    if (proxyHost == null) {
                        apnInfo.setApn("ctnet");
                    } else {
                        apnInfo.setApn("ctwap");
                    }
                    break;
                default:
                    // For other carriers, the name changes only when the proxy host matches one of
                    // these two strings; otherwise the unrecognized name is kept.
                    if ((proxyHost != null) && ("10.0.0.200".equals(proxyHost) || "010.000.000.200".equals(proxyHost))) {
                        apnInfo.setApn("ctwap");
                    }
                    break;
            }
        }
    }
}
