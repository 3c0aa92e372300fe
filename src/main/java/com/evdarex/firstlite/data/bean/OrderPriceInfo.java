/*
 * Pricing response: a price and a coupon price as text, both empty until set, and lists of quota
 * and coupon entries. The lists start as null rather than empty, so callers must check for null
 * before iterating.
 */
package com.evdarex.firstlite.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 价格 和 配额 信息
 */
public class OrderPriceInfo extends BaseResponse2 implements Serializable {

    private String price = "";
    /**
     * The getter returns this list object itself, so changes made through it change this response.
     */
    private ArrayList<QuotaEntity> quotaEntities;

    private String couponprice = "";

    private ArrayList<CouponEntity> couponEntities;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<QuotaEntity> getQuotaEntities() {
        return quotaEntities;
    }

    public void setQuotaEntities(ArrayList<QuotaEntity> quotaEntities) {
        this.quotaEntities = quotaEntities;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }

    public ArrayList<CouponEntity> getCouponEntities() {
        return couponEntities;
    }

    public void setCouponEntities(ArrayList<CouponEntity> couponEntities) {
        this.couponEntities = couponEntities;
    }
}
