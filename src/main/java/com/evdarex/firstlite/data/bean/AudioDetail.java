/*
 * Serializable record of one audio item: text fields for its id, name, title, time, description,
 * price and its conversion, estimate and transcript statuses, plus a nested AudioQuote result.
 * Every string field starts as an empty string rather than null, and the result starts as null.
 * getAudioPriceDesc turns the price into display text.
 */
package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.Serializable;

public class AudioDetail implements Serializable {

    private String audiodesc = "";
    private String audioid = "";
    private String audioname = "";
    private String audiotime = "";
    private String audiotitle = "";
    private String convertstatus = "";
    private String estimateresult = "";
    private String estimatestatus = "";
    private String transcriptstatus = "";
    private String audioprice = "";

    /**
     * Null until setResult is called, so code that reads getResult must handle null.
     */
    private AudioQuote result = null;

    public AudioQuote getResult() {
        return result;
    }

    public void setResult(AudioQuote result) {
        this.result = result;
    }

    public AudioDetail() {
    }

    public String getAudiodesc() {
        return audiodesc;
    }

    public void setAudiodesc(String audiodesc) {
        this.audiodesc = audiodesc;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getAudioname() {
        return audioname;
    }

    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }

    public String getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(String audiotime) {
        this.audiotime = audiotime;
    }

    public String getAudiotitle() {
        return audiotitle;
    }

    public void setAudiotitle(String audiotitle) {
        this.audiotitle = audiotitle;
    }

    public String getConvertstatus() {
        return convertstatus;
    }

    public void setConvertstatus(String convertstatus) {
        this.convertstatus = convertstatus;
    }

    public String getEstimateresult() {
        return estimateresult;
    }

    public void setEstimateresult(String estimateresult) {
        this.estimateresult = estimateresult;
    }

    public String getEstimatestatus() {
        return estimatestatus;
    }

    public void setEstimatestatus(String estimatestatus) {
        this.estimatestatus = estimatestatus;
    }

    public String getTranscriptstatus() {
        return transcriptstatus;
    }

    public void setTranscriptstatus(String transcriptstatus) {
        this.transcriptstatus = transcriptstatus;
    }


    public String getAudioprice() {
        return audioprice;
    }

    public void setAudioprice(String audioprice) {
        this.audioprice = audioprice;
    }

    /**
     * A non-blank price is passed as the format argument to the home_item_money string resource
     * through StringUtils.getFormattedAppString, and a blank price gives the placeholder "--". For
     * example, an audioprice of "12.5" is inserted into that resource's text, while "" returns
     * "--".
     */
    public String getAudioPriceDesc() {
        String money = audioprice;
        if (!StringUtils.isBlank(money)) {
            return StringUtils.getFormattedAppString(R.string.home_item_money, money);
        } else {
            return "--";
        }
    }
}
