package com.evdarex.firstlite.audio.encoder;

import java.io.IOException;

/**
 * Implementations decide whether open appends to an existing file; callers open once, write
 * frames, then close.
 */
public interface Encoder {
    // 打开输出文件，是否续写由 Encoder 决定
    // sampleRate 源音频的采样率
    void open(String path, int sampleRate)  throws IOException;

    // 获取文件大小（字节）
    long getLength() throws IOException;

    // 获取编码后的音频长度（毫秒）
    int getDuration();

    // 写数据
    // nread 当前音频帧中的有效字节数
    void write(byte[] data, int nread) throws IOException;

    // 关闭文件
    void close() throws IOException;
}
