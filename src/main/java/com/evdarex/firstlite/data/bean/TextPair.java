package com.evdarex.firstlite.data.bean;

/**
 * A pair of texts: first the source (or sentence type), second its translation.
 */
public class TextPair {

    /**
     * Both are plain holders, and either text stays null until it is set.
     */
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
