/*
 * Serializable holder for one card; every field has a setter but only seven have getters, so the
 * rest are written and never read back through this class. Being Serializable lets a card travel
 * as an Intent or Bundle extra.
 */
package com.evdarex.firstlite.bl.card.model;

import java.io.Serializable;

/**
 * One card (quota) of the user, as the card list query returns it; expireTime is epoch
 * milliseconds as text.
 */
public class CardInfo implements Serializable {

    private long quotaId;
    private long userId;
    private String name;
    private String description;
    private String cardNo;
    /**
     * Kept as text, not a number, so any date math needs a parse first.
     */
    private String expireTime;
    private String score;
    private String type;
    private String beginTime;
    /**
     * The three quantities are doubles, so fractional amounts survive.
     */
    private double accumulateUsedQuantity;
    private double remainQuantity;
    private double currentNeedQuantity;
    /**
     * Discount, like score and type, is plain text; nothing here checks its format.
     */
    private String discount;
    private String quotaGivingSchedule;

    public long getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(long quotaId) {
        this.quotaId = quotaId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Returns the stored text; Long.parseLong on it throws NumberFormatException for null or a
     * non-numeric value.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public double getAccumulateUsedQuantity() {
        return accumulateUsedQuantity;
    }

    public void setAccumulateUsedQuantity(double accumulateUsedQuantity) {
        this.accumulateUsedQuantity = accumulateUsedQuantity;
    }

    /**
     * Returns what the setter stored; nothing here keeps it in step with the used or needed
     * quantity.
     */
    public double getRemainQuantity() {
        return remainQuantity;
    }

    public void setRemainQuantity(double remainQuantity) {
        this.remainQuantity = remainQuantity;
    }

    public void setCurrentNeedQuantity(double currentNeedQuantity) {
        this.currentNeedQuantity = currentNeedQuantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setQuotaGivingSchedule(String quotaGivingSchedule) {
        this.quotaGivingSchedule = quotaGivingSchedule;
    }
}
