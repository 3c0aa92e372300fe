/*
 * Records raw PCM into a WAV file through RandomAccessFile. open either reserves a zeroed 44-byte
 * header on a new file, or moves to the end of an existing one and recovers its byte count. write
 * appends buffers and rewrites the header after every 32000 bytes, and close writes the final
 * header. Calls must go open, write, close; after a failed open, file is null, so write only logs
 * and close writes nothing. Header fields are little-endian.
 */
package com.evdarex.firstlite.audio.record;

import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordFileWriter {
    public static int headerSize = 44;

    private short channels = 1;
    private short bitsPerSample = 16;
    private int sampleRate = 16000;
    private String path = "";
    private RandomAccessFile file = null;
    private int dataBytes = 0;
    private int durationSec = 0;

    /**
     * At the default 16000 Hz mono 16-bit this is one second of audio, so an interrupted recording
     * keeps a header that lags by at most about that much.
     */
    private final int flushThreshold = 32000; // 刷新文件头阈值
    private int bytesSinceFlush = 0; // 从上次刷新头后写入的音频字节数

    public int write(byte[] buffer) {
        if (file == null || buffer == null) {
            Logger.error("RecordFileLog", " writeOriginalData file is null");
            return 0;
        }
        int nColumn = buffer.length;
        try {
            file.write(buffer, 0, nColumn);
            dataBytes += nColumn;
            // Bytes divided by bytes per millisecond, assuming 2-byte samples: 640 bytes at 16000
            // Hz mono gives 640 / 32 / 1 = 20.
            durationSec += nColumn / (sampleRate * 2 / 1000) / channels;
            bytesSinceFlush += nColumn;

            if (bytesSinceFlush >= flushThreshold) { // 更新文件头
                file.seek(0);
                writeHeader(file, dataBytes);
                // writeHeader leaves the position at byte 44, so move back to the end before the
                // next append.
                file.seek(file.length());
                bytesSinceFlush = 0;
            }
        } catch (Exception e) {
            Logger.error("RecordFileLog", "IOException ");
        }
        return dataBytes;
    }

    /*
        打开输出文件
        写入wav头部占位
     */
    public boolean open(String path, int sampleRate, short channelCount) {
        dataBytes = 0;
        durationSec = 0;
        this.sampleRate = sampleRate;
        this.path = path;
        this.channels = channelCount;

        try {
            file = new RandomAccessFile(this.path, "rw");
            long fileLength = file.length();
            if (fileLength > headerSize) { // file has audio data
                // Everything after the header is treated as audio, e.g. a 64044-byte file gives
                // 64000 data bytes.
                dataBytes = (int) (fileLength - headerSize);
                durationSec = dataBytes / (this.sampleRate * 2 / 1000) / this.channels;
                file.seek((int) fileLength); // to end of file
            } else { // new file
                byte[] header = new byte[headerSize];
                file.write(header, 0, headerSize); // 写入文件头占位
            }
        } catch (Exception e) {
            // A null file makes later write calls log and return 0, and makes close skip the
            // header.
            file = null;
            Logger.error("RecordFileLog", "", e);
            return false;
        }
        return true;
    }

    /*
        刷新录音文件头，写入录音数据信息
     */
    public void close() {
        try {
            if (file != null) { // 刷新头
                file.seek(0);
                writeHeader(file, dataBytes);
                file.close();
            }
        } catch (Exception e) {
            Logger.error("RecordFileLog", "", e);
        } finally {
            // Cleared even on failure so a second close or a later write does nothing to the file.
            file = null;
        }
    }

    // 根据音频长度计算头部的 chunskSize（整个文件大小-8）、subchunk2Size（音频长度）
    private void writeHeader(RandomAccessFile out, int dataLength) throws IOException {
        int format_pcm = 1;
        int chunk_size = 16;
        int blockAlign = channels * bitsPerSample / 8;
        int bps = sampleRate * channels * bitsPerSample / 8; // byterate

        writeString(out, "RIFF"); // chunkId
        // Whole file size minus 8: the 44-byte header minus 8 leaves 36, plus the data.
        writeInt(out, dataLength + 36); // chunkSize
        writeString(out, "WAVE"); // Format
        writeString(out, "fmt "); // subchunk1Id
        writeInt(out, chunk_size); // subchunck1Size
        writeShort(out, (short)format_pcm); // audio_format
        writeShort(out, channels);
        writeInt(out, sampleRate);
        writeInt(out, bps);
        writeShort(out, (short)(blockAlign));
        writeShort(out, bitsPerSample);
        writeString(out, "data"); //subchunk2Id
        writeInt(out, dataLength); //subchunk2Size，即音频长度
    }

    private void writeString(RandomAccessFile out, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            // Only the low byte of each char is written, so tags must be ASCII.
            out.write(value.charAt(i));
        }
    }

    private void writeInt(RandomAccessFile out, int value) throws IOException {
        // RandomAccessFile.write(int) keeps only the low 8 bits, so these four calls emit the
        // value least significant byte first.
        out.write((value >> 0));
        out.write((value >> 8));
        out.write((value >> 16));
        out.write((value >> 24));
    }

    private void writeShort(RandomAccessFile out, short value) throws IOException {
        out.write((value >> 0));
        out.write((value >> 8));
    }
}
