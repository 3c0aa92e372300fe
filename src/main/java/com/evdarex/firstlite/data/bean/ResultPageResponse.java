/*
 * Response carrying one result page URL, empty rather than null until set, along with the shared
 * status fields.
 */
package com.evdarex.firstlite.data.bean;

public class ResultPageResponse extends BaseResponse2 {
    private String resultpageurl = "";

    public String getResultpageurl() {
        return resultpageurl;
    }

    public void setResultpageurl(String resultpageurl) {
        this.resultpageurl = resultpageurl;
    }
}
