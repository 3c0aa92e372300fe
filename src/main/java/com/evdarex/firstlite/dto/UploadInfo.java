/*
 * File upload description: id, name, local path, upload URL and MD5 text, each starting as an
 * empty string, plus the file size and the number of blocks the file is split into, both 0 until
 * set.
 */
package com.evdarex.firstlite.dto;

/**
 * Description 文件上传信息
 */
public class UploadInfo {
    /** 文件id */
    private String fileId = "";

    /** 文件名称 */
    private String fileName = "";

    /** 文件路径 */
    private String filePath = "";

    /** 文件上传地址 */
    private String uploadUrl = "";

    /** 文件md5值 */
    private String md5 = "";

    /** 文件大小 */
    private long fileSize;

    /** 切割块数 */
    private int blockCount;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * md5 has no setter and is assigned only at its declaration, so within this class it always
     * stays the empty string it starts as.
     */
    public String getMd5() {
        return md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }
}
