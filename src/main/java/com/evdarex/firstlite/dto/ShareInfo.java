/*
 * Holds the fields of one share request as a Serializable value, so it can be passed whole between
 * components.
 */
package com.evdarex.firstlite.dto;

import java.io.Serializable;

/**
 * What to share: a link (title, content, targetUrl) or a recording (audioname, path).
 */
public class ShareInfo implements Serializable {

    /**
     * type, audioname and path have only getters here, so they keep their defaults of 0 and null
     * unless a deserialized instance fills them.
     */
    private int type;
    private String title;
    private String content;
    private String targetUrl;
    private String audioname;
    private String path;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getAudioname() {
        return audioname;
    }

    public String getPath() {
        return path;
    }
}
