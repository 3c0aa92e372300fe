/*
 * Plain holder an engine call writes into; the getters return errorcode, recogstatus and
 * rsltstatus as last stored, and buffer is read directly.
 */
package com.elsavia.msc.business;

/**
 * Out-parameters the engine fills on each call.
 */
public class MSCSessionInfo {
    public char[] buffer;
    public int errorcode;
    public int recogstatus;
    public int rsltstatus;

    public int getQisrErrCode() {
        return errorcode;
    }

    public int getQisrRecogStatus() {
        return recogstatus;
    }

    public int getQisrRsltStatus() {
        return rsltstatus;
    }
}
