/*
 * Hooks for writing recorded audio bytes, updating or saving record info, checking readiness and
 * releasing.
 */
package com.evdarex.firstlite.bl.record;

public interface RecordCallback {
    public int writeData(byte[] data);

    public void updateInfo(RecordInfo recordInfo, int compressSize);

    public boolean isReady(RecordInfo info);

    public void saveInfo(RecordInfo recordInfo);

    public void release();
}
