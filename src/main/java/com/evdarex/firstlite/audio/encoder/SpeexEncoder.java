/*
 * Speex encoder: after the base open, it picks the native encoder mode from the sample rate and,
 * for a new file, writes a 4-byte header carrying the rate in kHz. Each write counts 20 ms,
 * encodes the frame into the shared buffer and appends only a positive encoded length. close
 * closes the file before releasing the native handle.
 */
package com.evdarex.firstlite.audio.encoder;

import com.iflytek.msc.JniSpeex;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;

public class SpeexEncoder extends EncoderBase {
    private int encoderHandle = 0;
    private short sampleRateKhz = 0; // 采样率单位为 Khz

    @Override
    public void open(String path, int sampleRate) throws IOException {
        super.open(path, sampleRate);

        JniSpeex.DebugLog(Logger.isEnabled());

        // Must be set before buildHeader runs below; 16000 gives 16.
        sampleRateKhz = (short)(sampleRate/1000);
        if (sampleRate == 16000) {
            encoderHandle = JniSpeex.EncodeInit(1);
        } else if (sampleRate == 8000) {
            encoderHandle = JniSpeex.EncodeInit(0);
        }

        if (!hasData) {
            file.writeBytes(buildHeader(), 0, 4); // Speex 封装格式添加4个字节帧头
        }
    }

    @Override
    public void write(byte[] data, int nread) throws IOException {
        super.write(data, nread);
        int encodedLength = JniSpeex.Encode(encoderHandle, data, nread, buffer.length, (short) 7, buffer);
        if (encodedLength > 0) {
            file.writeBytes(buffer, 0, encodedLength);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        JniSpeex.EncodeFini(encoderHandle);
        encoderHandle = 0;
        sampleRateKhz = 0;
    }

    // 4 字节帧头，byte[2] 为采样率（KHz）
    private byte[] buildHeader() {
        byte [] data = new byte[4];
        data[0] = 7;
        data[1] = 2;
        data[2] = (byte) (sampleRateKhz & 0xFF);
        data[3] = 0;
        return data;
    }
}
