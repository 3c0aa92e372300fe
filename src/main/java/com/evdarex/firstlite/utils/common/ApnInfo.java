/*
 * A plain holder for an access point name and its proxy host and port. All three are kept as
 * strings and stay null until set; nothing here checks or parses them.
 */
package com.evdarex.firstlite.utils.common;

/**
 * The current access point and its proxy.
 */
public class ApnInfo {

    private String apn;
    private String proxyHost;
    private String proxyPort;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
}
