/*
 * Holds the server's estimate for one audio as fourteen text fields, each written through its own
 * setter, and only reject has a getter. Because the class is Serializable, it can be written out
 * together with whatever object carries it, so every field type must stay serializable.
 */
package com.evdarex.firstlite.data.bean;

import java.io.Serializable;

/**
 * The server's estimate for one audio of an order (its estimateResult): quality, price and
 * whether it is rejected.
 */
public class AudioQuote implements Serializable {

    /**
     * The prices are strings, not numbers. Any sum or comparison must first parse baseUnitPrice,
     * estimatedUnitPrice and price, and decide what null or malformed text means.
     */
    private String baseUnitPrice;
    private String clarity;
    private String contentType;
    private String dialect;
    private String domain;
    private String estimatedUnitPrice;
    private String noise;
    private String price;
    private String qualityType;
    /**
     * This is the one field this class lets callers read back. It is text like the others, so
     * tests on it compare strings, and it stays null until setReject is called.
     */
    private String reject;
    private String senceDesc;
    private String speakerQuantity;
    private String transTime;
    private String volume;

    public void setBaseUnitPrice(String baseUnitPrice) {
        this.baseUnitPrice = baseUnitPrice;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEstimatedUnitPrice(String estimatedUnitPrice) {
        this.estimatedUnitPrice = estimatedUnitPrice;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public void setSenceDesc(String senceDesc) {
        this.senceDesc = senceDesc;
    }

    public void setSpeakerQuantity(String speakerQuantity) {
        this.speakerQuantity = speakerQuantity;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
