package com.evdarex.firstlite.audio.record;

// 帧数据接收处理
public interface FrameSink {
    // 写入帧数据, stamp 帧的时间戳
    void write(byte[] data, int size, long stamp);

    /**
     * Called to push out any buffered frames.
     */
    void flush();
}
