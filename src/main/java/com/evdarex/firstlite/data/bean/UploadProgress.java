/*
 * Progress of a chunked file upload as reported in a response: block size, last index, maximum
 * upload size, uploaded size, file duration and file id. toString lists all of them.
 */
package com.evdarex.firstlite.data.bean;

//文件分块上传进度信息
public class UploadProgress extends BaseResponse2 {
    private int fileDuration;//文件时长

    private int blockSize;
    private int lastIndex;
    private int maxupSize;
    private int uploadedSize;
    private String fileId;

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getMaxupSize() {
        return maxupSize;
    }

    public void setMaxupSize(int maxupSize) {
        this.maxupSize = maxupSize;
    }

    public int getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(int uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the fields in a fixed order with runs of spaces. For example, fileId f1, maxupSize
        // 10, blockSize 2, lastIndex 4, uploadedSize 8 and fileDuration 60 give "fileId:f1
        // maxupSize:10    blockSize:2    lastIndex:4   uploadedSize: 8    fileDuration:60".
        stringBuilder.append("fileId:").append(fileId).append("    ")
                .append("maxupSize:").append(maxupSize).append("    ")
                .append("blockSize:").append(blockSize).append("    ")
                .append("lastIndex:").append(lastIndex).append("   ")
                .append("uploadedSize: ").append(uploadedSize).append("    ")
                .append("fileDuration:").append(fileDuration);
        return stringBuilder.toString();
    }
}
