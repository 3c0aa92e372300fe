/*
 * Holds a read-only RandomAccessFile for subclasses and records its length once at open. seek and
 * read throw IOException when no file is open, including after close or after an open with a null
 * path.
 */
package com.evdarex.firstlite.media.audio;

import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class BaseFileReader {

    private RandomAccessFile file;
    private byte[] buffer;
    /**
     * Captured at open and not refreshed, so bytes appended later are not counted. A null path
     * leaves the earlier value in place.
     */
    private long length = 0;

    public void open(String filepath) throws IOException {
        if (filepath != null) {
            file = new RandomAccessFile(filepath, "r");
            length = file.length();
        }
    }

    public void close() {
        try {
            if (file != null) {
                file.close();
                file = null;
                buffer = null;
            }
        } catch (IOException e) {
            Logger.logError("Record_FileReader", "", e);
        }
    }

    /**
     * 从offset位置开始读取数据
     */
    public void seek(long offset) throws IOException {
        if (file != null) {
            file.seek(offset);
        } else {
            throw new IOException();
        }
    }

    public long getLength() {
        return length;
    }

    protected int read(byte[] bytes) throws IOException {
        if (file != null) {
            return file.read(bytes);
        } else {
            throw new IOException();
        }
    }
}
