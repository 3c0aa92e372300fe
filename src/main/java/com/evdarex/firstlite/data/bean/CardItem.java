/*
 * Describes one card product as a plain serializable record. Names and prices are text, while
 * couponId, the two times and the two type codes are numbers that stay zero until set. Only the
 * text fields and couponId have getters.
 */
package com.evdarex.firstlite.data.bean;

import java.io.Serializable;

/**
 * A card product on sale (gift pack or value-added card).
 */
public class CardItem implements Serializable {

    private String cardExpireLimit;
    /**
     * Because this is an int, a card that never had a coupon set reads as 0 rather than null, and
     * that looks the same as a real id of 0.
     */
    private int couponId;
    private String name;
    /**
     * originalPrice and price are strings, so any comparison or subtraction needs parsing first.
     * For example, "19.9" against "29.9" must be compared as numbers, not as text.
     */
    private String originalPrice;
    private String price;
    private String productId;
    private String purchaseExpireLimit;
    /**
     * expireTime and validBeginTime are longs whose unit this class does not fix. Both stay 0
     * until set, and neither has a getter here.
     */
    private long expireTime;
    private long validBeginTime;
    private int expireType;
    private int type;

    public String getCardExpireLimit() {
        return cardExpireLimit;
    }

    public void setCardExpireLimit(String cardExpireLimit) {
        this.cardExpireLimit = cardExpireLimit;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseExpireLimit() {
        return purchaseExpireLimit;
    }

    public void setPurchaseExpireLimit(String purchaseExpireLimit) {
        this.purchaseExpireLimit = purchaseExpireLimit;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setValidBeginTime(long validBeginTime) {
        this.validBeginTime = validBeginTime;
    }

    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
