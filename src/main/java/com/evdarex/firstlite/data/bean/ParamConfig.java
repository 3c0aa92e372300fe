package com.evdarex.firstlite.data.bean;

public class ParamConfig {

    private float ratio;
    private float scale;
    private int speed;
    private String label;
    private String hint;
    private int count;
    private String tag = "";
    private int level;

    /**
     * Builds a new object field by field; strings are shared, not copied, which is fine since they
     * are immutable. A new field must be added here too or copies lose it.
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
}
