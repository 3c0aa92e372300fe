package com.evdarex.firstlite.data.bean;

/**
 * 支付返回 (3006): payCode 300008 hands payInfo (the charge) to the pay SDK, 300009 means paid.
 */
public class PayInfo extends BaseResponse2 {

    /**
     * Both are text; payinfo matters only when paycode is "300008".
     */
    private String paycode;
    private String payinfo;

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}
