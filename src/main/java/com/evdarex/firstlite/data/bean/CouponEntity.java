/*
 * Stores one coupon as a serializable record with a long id, several texts and two int type codes.
 * couponCode can be set but has no getter here.
 */
package com.evdarex.firstlite.data.bean;

import java.io.Serializable;

/**
 * A coupon of the user; expireTime is epoch milliseconds.
 */
public class CouponEntity implements Serializable {

    /**
     * The long id starts at 0, so an entity that never had an id set cannot be told apart from one
     * whose id really is 0.
     */
    private long id;
    private String couponCode;
    private String couponDesc;
    /**
     * couponType and creatorType are int codes that read as 0 when unset. This class does not fix
     * what their values mean.
     */
    private int couponType;
    private int creatorType;
    private String name;
    private long expireTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
