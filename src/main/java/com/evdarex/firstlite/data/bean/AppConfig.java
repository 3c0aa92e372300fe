/*
 * Holds a set of server configuration values with plain getters and setters and no checks. Until a
 * setter runs, numbers are 0 and strings are null. Setters store zero, negative or null values as
 * given, so each user of a value must handle those cases.
 */
package com.evdarex.firstlite.data.bean;

/**
 * 服务端配置 (9003): login captcha limits, unit prices and the translation limits.
 */
public class AppConfig extends BaseResponse2 {

    /**
     * The two login limits are plain counts; this class does not count attempts or compare
     * anything against them.
     */
    private int captchacount;
    private int maxloginerrcount;
    /**
     * The start and step values are held separately, and nothing here combines or checks them.
     */
    private int progressiveTranslateStart;
    private int progressiveTranslateStep;
    /**
     * Held as a long, unlike most of the limits, which are ints.
     */
    private long shareStartTime;
    /**
     * Both unit prices are kept as strings exactly as set, with no parsing or number format
     * applied here.
     */
    private String machineUnitPrice;
    private String artificialUnitPrice;
    /**
     * Also a long, while the real-time limit below is an int. A caller that compares the two must
     * convert one of them.
     */
    private long realTimeTransferTime;
    /**
     * The character limits are plain ints, and nothing here checks them against any text.
     */
    private int quickTranslateLengthLimit;
    private int realtimeTranslationTimeLimit;
    /**
     * The two direction limits are separate fields, so each direction can have its own value.
     */
    private int cnenTranslationMaxChar;
    private int encnTranslationMaxChar;

    public int getCaptchacount() {
        return captchacount;
    }

    public void setCaptchacount(int captchacount) {
        this.captchacount = captchacount;
    }

    public int getMaxloginerrcount() {
        return maxloginerrcount;
    }

    public void setMaxloginerrcount(int maxloginerrcount) {
        this.maxloginerrcount = maxloginerrcount;
    }

    public int getProgressiveTranslateStart() {
        return progressiveTranslateStart;
    }

    public void setProgressiveTranslateStart(int progressiveTranslateStart) {
        this.progressiveTranslateStart = progressiveTranslateStart;
    }

    public int getProgressiveTranslateStep() {
        return progressiveTranslateStep;
    }

    public void setProgressiveTranslateStep(int progressiveTranslateStep) {
        this.progressiveTranslateStep = progressiveTranslateStep;
    }

    public long getShareStartTime() {
        return shareStartTime;
    }

    public void setShareStartTime(long shareStartTime) {
        this.shareStartTime = shareStartTime;
    }

    public String getMachineUnitPrice() {
        return machineUnitPrice;
    }

    public void setMachineUnitPrice(String machineUnitPrice) {
        this.machineUnitPrice = machineUnitPrice;
    }

    public String getArtificialUnitPrice() {
        return artificialUnitPrice;
    }

    public void setArtificialUnitPrice(String artificialUnitPrice) {
        this.artificialUnitPrice = artificialUnitPrice;
    }

    public long getRealTimeTransferTime() {
        return realTimeTransferTime;
    }

    public void setRealTimeTransferTime(long realTimeTransferTime) {
        this.realTimeTransferTime = realTimeTransferTime;
    }

    public int getQuickTranslateLengthLimit() {
        return quickTranslateLengthLimit;
    }

    public void setQuickTranslateLengthLimit(int quickTranslateLengthLimit) {
        this.quickTranslateLengthLimit = quickTranslateLengthLimit;
    }

    public int getRealtimeTranslationTimeLimit() {
        return realtimeTranslationTimeLimit;
    }

    public void setRealtimeTranslationTimeLimit(int realtimeTranslationTimeLimit) {
        this.realtimeTranslationTimeLimit = realtimeTranslationTimeLimit;
    }

    public int getCnenTranslationMaxChar() {
        return cnenTranslationMaxChar;
    }

    /**
     * Stores any value, including 0, with no check.
     */
    public void setCnenTranslationMaxChar(int cnenTranslationMaxChar) {
        this.cnenTranslationMaxChar = cnenTranslationMaxChar;
    }

    public int getEncnTranslationMaxChar() {
        return encnTranslationMaxChar;
    }

    /**
     * Like its pair, stores any value with no check.
     */
    public void setEncnTranslationMaxChar(int encnTranslationMaxChar) {
        this.encnTranslationMaxChar = encnTranslationMaxChar;
    }
}
