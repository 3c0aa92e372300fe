/*
 * Mutable holder for one recording's title, file name, position, length, mode, remark and level,
 * with no validation in any setter. Only the title, file name, length and level can be read back
 * through this class. The position, mode and remark can only be set.
 */
package com.evdarex.firstlite.bl.record;

public class RecordInfo {
    private String title;
    private String fileName;
    private int position;
    private int length;
    private char mode;
    private String remark;
    private short level;

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public void setMode(char mode) {
        this.mode = mode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
