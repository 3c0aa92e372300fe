/*
 * Serializable description of one audio recording: its identity, timing, status, naming, type,
 * language, path, size and origin, plus an attached object of any type. Besides the plain
 * accessors, it builds display strings. One is a name that prefers the remark over the formatted
 * start time. Others give the start time with or without the duration, and the duration with a
 * fallback chosen by the caller. startDate is passed to java.util.Date, so it is read as
 * milliseconds since the epoch, and each date formatter is created per call in the default locale.
 */
package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioFile implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized instances readable after compatible field
     * changes; changing this value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -2565453349241057360L;
    private String fileId;
    private long startDate;
    private String fileName;
    private long duration;
    private char status;
    private String remarkName;//remarkName优先于startDate
    private String desc;
    private boolean isShowPlay;
    private String filetype;
    private String audiolanguage;
    private String path;
    /**
     * Starts as "0" rather than null, so a count that was never set still reads as zero text.
     */
    private String filetextcount = "0";//字数
    private long size;
    private int origin;
    private String audioType;
    private String audioAccountInfo;

    public String getFiletextcount() {
        return filetextcount;
    }

    public void setFiletextcount(String filetextcount) {
        this.filetextcount = filetextcount;
    }

    /**
     * Holds any object without type checks; it is part of the serialized state, so whatever is
     * stored here must itself be serializable when the AudioFile is serialized.
     */
    private Object transObj;


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getAudiolanguage() {
        return audiolanguage;
    }

    public void setAudiolanguage(String audiolanguage) {
        this.audiolanguage = audiolanguage;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isShowPlay() {
        return isShowPlay;
    }

    public void setShowPlay(boolean isShowPlay) {
        this.isShowPlay = isShowPlay;
    }

    public Object getTransObj() {
        return transObj;
    }

    public void setTransObj(Object transObj) {
        this.transObj = transObj;
    }

    /**
     * Returns remarkName when it is not blank. Otherwise it falls back to the start time formatted
     * by DateTimeUtil.formatDateMinute, so a recording without a remark is labelled by when it
     * began.
     */
    public String getAudioName() {
        if (!StringUtils.isBlank(remarkName)) {
            return remarkName;
        } else {
            String audioName = DateTimeUtil.formatDateMinute(startDate);
            return audioName;
        }
    }

    public String getDateAndDuration() {
        Date date = new Date(startDate);
        // Two-digit month and day plus hour and minute, then three spaces, then the signed
        // duration text from DateTimeUtil.formatHmsSigned.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        return sdf.format(date) + "   " + DateTimeUtil.formatHmsSigned(getDuration());
    }

    public String getStartTime() {
        Date date = new Date(startDate);
        // Same date handling as getDateAndDuration, but with a four-digit year first and no
        // duration appended.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Only a duration of exactly zero falls back to defaultDuration, so a recording whose duration
     * was never set shows the caller's placeholder; any other value, including a negative one, is
     * formatted.
     */
    public String getDuration(String defaultDuration) {
        if (getDuration() != 0) {
            return DateTimeUtil.formatHmsSigned(getDuration());
        } else {
            return defaultDuration;
        }
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getAudioAccountInfo() {
        return audioAccountInfo;
    }

    public void setAudioAccountInfo(String audioAccountInfo) {
        this.audioAccountInfo = audioAccountInfo;
    }

    @Override
    public String toString() {
        // Includes only the id, name, status, start date, duration and description, not the other
        // fields.
        return "[fileId:" + fileId + " fileName:" + fileName + " status:" + status + " startDate:" + startDate
                + " duration:" + duration + " desc:" + desc + "]";
    }

}
