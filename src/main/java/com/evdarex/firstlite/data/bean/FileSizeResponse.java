package com.evdarex.firstlite.data.bean;

/**
 * The size in bytes of an order file on the server (2012).
 */
public class FileSizeResponse extends BaseResponse2 {

    /**
     * A long holds sizes beyond 2 GB; it stays 0 when unset.
     */
    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
