/*
 * Holds a store order's pay answer as five text fields. Only tradeInfo has a getter, so it is the
 * one value callers can read back.
 */
package com.evdarex.firstlite.data.bean;

/**
 * The pay answer of a store order (44004).
 */
public class PayOrderInfo extends BaseResponse2 {

    private String couponId;
    private String price;
    private String storeOrderId;
    /**
     * tradeInfo is text like the other four fields, including tradeType, which OrderInfo2 holds as
     * an int instead.
     */
    private String tradeInfo;
    private String tradeType;

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStoreOrderId(String storeOrderId) {
        this.storeOrderId = storeOrderId;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
