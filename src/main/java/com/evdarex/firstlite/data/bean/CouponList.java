/*
 * Wraps a coupon answer's list of CouponEntity.
 */
package com.evdarex.firstlite.data.bean;

import java.util.List;

/**
 * The coupon list (3010).
 */
public class CouponList extends BaseResponse2 {

    /**
     * This is null until set, not an empty list, so check it before iterating.
     */
    private List<CouponEntity> coupons;

    public List<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponEntity> coupons) {
        this.coupons = coupons;
    }
}
