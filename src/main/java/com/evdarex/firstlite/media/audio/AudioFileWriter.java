/*
 * Writes recorded PCM into an audio file through an Encoder chosen by extension: WavEncoder for
 * EXT_WAV, SpeexEncoder for EXT_LYB. The constructor sizes a frame buffer and creates the encoder;
 * start opens it, write feeds frames, and stop closes it. After a failed start or a stop the
 * encoder is null, so later write calls only log.
 */
package com.evdarex.firstlite.media.audio;

import com.evdarex.firstlite.bl.record.RecordInfo;
import com.evdarex.firstlite.audio.encoder.Encoder;
import com.evdarex.firstlite.audio.encoder.SpeexEncoder;
import com.evdarex.firstlite.audio.encoder.WavEncoder;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.log.Logger;

public class AudioFileWriter {
    public static String TAG = "Record_AudioWriter";

    private Encoder encoder;// 编码方式
    private RecordInfo recordSource;// 录音源相关参数
    private String filePath;
    private byte[] buffer;

    public AudioFileWriter(RecordInfo recordSource, String filePath) {
        this.recordSource = recordSource;
        this.filePath = filePath;
        int length = this.recordSource.getLength();
        // recordSource.getLength() is used as the rate here and in start. 16000 gives 640 bytes
        // and 8000 gives 320, the PCM frame sizes in AudioConstants.
        buffer = new byte[length/1000 * 40];
        createEncoder(length);
    }

    /**
     * 开始录制
     *
     * @return success true--标记成功，false--标记失败
     */
    public synchronized boolean start() {
        boolean success;
        int rate = recordSource.getLength();
        try {
            encoder.open(filePath, rate);
            success = true;
        } catch (Exception e) {
            success = false;
            Logger.logError(TAG, "", e);
        }
        if (!success) {
            // Nulling the encoder on failure makes later write and stop calls skip it. If neither
            // extension matched, encoder is already null; the resulting exceptions are caught, so
            // start returns false.
            try {
                encoder.close();
            } catch (Exception e) {
                Logger.logError(TAG, "open error", e);
            }
            encoder = null;
        }
        return success;
    }

    public synchronized void write(byte[] data) {
        if (encoder == null) {
            Logger.log(TAG, "writeData error closed.");
        } else {
            int frameSize = buffer.length;
            // Input of at least two frames is split into whole frames and any remainder is
            // dropped: 1500 bytes with 640-byte frames writes 2 frames and leaves 220 bytes
            // unwritten. Shorter input is written in one call as it is.
            int count = data.length / frameSize;
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    System.arraycopy(data, i * frameSize, buffer, 0, frameSize);
                    writeFrame(buffer);
                }
            } else {
                writeFrame(data);
            }
        }
    }

    public synchronized void stop() {
        try {
            if (encoder != null) {
                encoder.close();
                encoder = null;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "", e);
        }
        Logger.log(TAG, "close ok");
    }

    /**
     * 获取录音时长
     *
     * @return 录音时长
     */
    public long getDuration() {
        // Once stop has nulled the encoder, the exception is caught and 0 is returned.
        // getSampleCount behaves the same way.
        long duration = 0;
        try {
            duration = encoder.getLength();
        } catch (Exception e) {
            Logger.logError(TAG, "", e);
        }
        return duration;
    }

    /**
     * 获得录音数据帧数
     *
     * @return 录音数据帧数
     */
    public int getSampleCount() {
        int count = 0;
        try {
            count = encoder.getDuration();
        } catch (Exception e) {
            Logger.logError(TAG, "", e);
        }
        return count;
    }

    private synchronized void createEncoder(int rate) {
        if (filePath.endsWith(PathUtils.EXT_WAV)) {
            encoder = new WavEncoder();
        } else if (filePath.endsWith(PathUtils.EXT_LYB)) {
            encoder = new SpeexEncoder();
        }
    }

    private void writeFrame(byte[] data) {
        try {
            encoder.write(data, data.length);
        } catch (Exception e) {
            Logger.logError(TAG, "writeData error", e);
        }
    }
}
