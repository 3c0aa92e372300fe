/*
 * One object with two views. It is a parameter setting (ratio, scale, speed, label, hint, count,
 * tag, level), and a second set of accessors reads and writes the same eight fields as a
 * transcript sentence. Because the views share storage, setting a sentence value also changes the
 * matching setting value. copy therefore duplicates both views at once.
 */
package com.evdarex.firstlite.data.bean;

public class ParamConfig {

    private float ratio;
    private float scale;
    private int speed;
    private String label;
    private String hint;
    private int count;
    /**
     * Starts as an empty string, unlike label and hint, which start as null.
     */
    private String tag = "";
    private int level;

    /**
     * Builds a new instance and copies all eight fields one by one. Strings are immutable, so
     * later setter calls on the original do not affect the copy. For example, copying a sentence
     * with index 3 and start time 1.5 gives a copy whose getIndex is 3 and getStartTime is 1.5.
     */
    public ParamConfig copy() {
        ParamConfig paramConfig = new ParamConfig();
        paramConfig.setLevel(level);
        paramConfig.setLabel(label);
        paramConfig.setRatio(ratio);
        paramConfig.setScale(scale);
        paramConfig.setSpeed(speed);
        paramConfig.setTag(tag);
        paramConfig.setHint(hint);
        paramConfig.setCount(count);
        return paramConfig;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    // As a transcript sentence: content is label, start and end time (seconds) are scale and
    // ratio, index is count, si (speaker index) is speed, sc is tag, speaker is hint, and the
    // offset of the sentence in the shown text is level.
    public String getContent() {
        return label;
    }

    /**
     * Writes label, so getLabel returns the new content as well.
     */
    public void setContent(String content) {
        this.label = content;
    }

    public float getStartTime() {
        return scale;
    }

    public void setStartTime(float startTime) {
        this.scale = startTime;
    }

    public float getEndTime() {
        return ratio;
    }

    public void setEndTime(float endTime) {
        this.ratio = endTime;
    }

    public int getIndex() {
        return count;
    }

    public void setIndex(int index) {
        this.count = index;
    }

    public int getSi() {
        return speed;
    }

    public void setSi(int si) {
        this.speed = si;
    }

    public String getSc() {
        return tag;
    }

    public void setSc(String sc) {
        this.tag = sc;
    }

    public String getSpeaker() {
        return hint;
    }

    public void setSpeaker(String speaker) {
        this.hint = speaker;
    }

    public int getOffset() {
        return level;
    }

    public void setOffset(int offset) {
        this.level = offset;
    }
}
