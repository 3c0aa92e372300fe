/*
 * Carries the attributes of one file, folder or imported audio as a plain serializable, cloneable
 * value. It has getters and setters and no logic beyond copying itself. Instances are filled field
 * by field and can be duplicated with clone, so a copy can be changed without touching the
 * original.
 */
package com.evdarex.firstlite.dto;

import java.io.Serializable;

/**
 * 文件信息: a file or folder of the file browser, and an imported audio file (fileId, origin 2).
 * modifiedDate is epoch milliseconds, fileSize bytes, filetype "audio" or "file".
 */
public class FileInfo implements Serializable, Cloneable {

    private String fileId;
    private String fileName;
    private String filePath;
    private String title;
    private String filetype;
    private String audioType;
    private String accountInfo;
    private String language;
    /**
     * Unlike the other fields, origin is a boxed Integer, so it is null until set, and unboxing it
     * into an int would then throw a NullPointerException.
     */
    private Integer origin;
    /**
     * fileSize, modifiedDate and duration read 0 until set, and the boolean flags read false.
     */
    private long fileSize;
    private long modifiedDate;
    private long duration;
    private boolean dir;
    private boolean selected;
    private boolean canRead;
    private boolean canWrite;
    private boolean hidden;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Overrides clone with a covariant return type, so callers get a FileInfo without a cast.
     */
    @Override
    public FileInfo clone() {
        try {
            // super.clone gives a shallow copy: the primitives are copied, and the String and
            // Integer references are shared, which is harmless because those types are immutable.
            return (FileInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached; wrapping the
            // checked exception in an AssertionError keeps clone free of a throws clause.
            throw new AssertionError(e);
        }
    }
}
