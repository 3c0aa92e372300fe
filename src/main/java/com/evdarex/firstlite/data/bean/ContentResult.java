package com.evdarex.firstlite.data.bean;

/**
 * The text of a quick translation (990007).
 */
public class ContentResult extends BaseResponse2 {

    /**
     * This is null until set, and nothing here guards that.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
