/*
 * Version check response with the latest version, an update indicator, a download URL and release
 * information, all kept as strings and null until set, on top of the shared status fields.
 */
package com.evdarex.firstlite.data.bean;

public class VersionResponse extends BaseResponse2 {

    private String latestversion;

    /**
     * Held as text rather than a boolean, so whatever its value means is decided outside this
     * class.
     */
    private String update;

    private String latestversionurl;

    private String latestversioninfo;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getLatestversion() {
        return latestversion;
    }

    public void setLatestversion(String latestversion) {
        this.latestversion = latestversion;
    }

    public String getLatestversionurl() {
        return latestversionurl;
    }

    public void setLatestversionurl(String latestversionurl) {
        this.latestversionurl = latestversionurl;
    }

    public String getLatestversioninfo() {
        return latestversioninfo;
    }

    public void setLatestversioninfo(String latestversioninfo) {
        this.latestversioninfo = latestversioninfo;
    }

}
