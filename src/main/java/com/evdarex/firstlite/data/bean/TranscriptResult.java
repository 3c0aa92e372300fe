/*
 * Transcription response: the result type and raw result text, a list of TextBlock paragraphs, a
 * service time, and length, layer, overall, sex, smoothing and subtitle fields, on top of the
 * shared status. getResultStr joins the paragraphs into one string; the other methods are plain
 * accessors. The type and result strings start empty, the flags false, the numbers 0 and the
 * remaining references null.
 */
package com.evdarex.firstlite.data.bean;

import java.util.List;

public class TranscriptResult extends BaseResponse2 {

    private String type = "";
    private String result = "";
    /**
     * Declared public, so it can be read or replaced directly as well as through getParagraphs and
     * setParagraphs.
     */
    public List<TextBlock> paragraphs;
    private long servicetime = 0;
    private int totalLength;

    private int layerCount;

    private String intervalLayerName;
    private String overall;
    private String sex;
    /**
     * Both flags default to false, so a response that lacks these values reads as not smoothed and
     * without subtitles.
     */
    private boolean issmooth = false;
    private int intervalLayerCount;
    private int overAllLayerCount;
    private boolean issubtitles = false;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getServicetime() {
        return servicetime;
    }

    public void setServicetime(long servicetime) {
        this.servicetime = servicetime;
    }


    public List<TextBlock> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<TextBlock> paragraphs) {
        this.paragraphs = paragraphs;
    }

    /**
     * 拼接所有段落的文本
     */
    public String getResultStr() {
        // Appends each paragraph's toText output in list order with no separator, so paragraphs
        // with texts "Hi. " and "Bye." give "Hi. Bye.". A null list gives an empty string. Each
        // element must be non-null because toText is called on it.
        StringBuffer resultBuffer = new StringBuffer();
        if (paragraphs != null) {
            int count = paragraphs.size();
            for (int i = 0; i < count; i++) {
                TextBlock paragraph = paragraphs.get(i);
                String paragraphText = paragraph.toText();
                resultBuffer.append(paragraphText);
            }
        }
        return resultBuffer.toString();
    }


    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public int getIntervalLayerCount() {
        return intervalLayerCount;
    }

    public void setIntervalLayerCount(int intervalLayerCount) {
        this.intervalLayerCount = intervalLayerCount;
    }

    public String getIntervalLayerName() {
        return intervalLayerName;
    }

    public void setIntervalLayerName(String intervalLayerName) {
        this.intervalLayerName = intervalLayerName;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isIssmooth() {
        return issmooth;
    }

    public void setIssmooth(boolean issmooth) {
        this.issmooth = issmooth;
    }

    public int getOverAllLayerCount() {
        return overAllLayerCount;
    }

    public void setOverAllLayerCount(int overAllLayerCount) {
        this.overAllLayerCount = overAllLayerCount;
    }

    public boolean isIssubtitles() {
        return issubtitles;
    }

    public void setIssubtitles(boolean issubtitles) {
        this.issubtitles = issubtitles;
    }
}
