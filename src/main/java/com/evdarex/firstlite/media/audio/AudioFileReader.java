/*
 * Reads a recorded audio file frame by frame and returns each frame decoded to PCM. open picks a
 * decoder by file extension and lets it parse the header. It then derives the frame count and
 * buffer sizes and positions the file at the first frame. readFrame caches blocks of up to
 * READ_COUNT raw frames, repacks a frame when the decoder asks for it, and decodes into one output
 * buffer that is reused on every call.
 */
package com.evdarex.firstlite.media.audio;

import com.evdarex.firstlite.media.audio.decoder.AudioDecoder;
import com.evdarex.firstlite.media.audio.decoder.PcmWavDecoder;
import com.evdarex.firstlite.media.audio.decoder.SpeexDecoder;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;

public class AudioFileReader extends BaseFileReader {
    private static final int READ_COUNT = 200;// 每次读200帧

    private AudioDecoder decoder;
    private byte[] frameOutBuf;// 输出
    private byte[] frameData;// 当前帧
    private byte[] readBuf;
    private int headLength;
    private int frameLength;// input frame size
    private int frameOutSize;// output frame size
    private int frameCount;
    private int sampleRate;

    private int currentBlock = -1;

    @Override
    public void open(String filepath) throws IOException {
        super.open(filepath);
        // Always 44 bytes are read, even for decoders with a shorter header; the seek to
        // headLength below moves back to the real first frame.
        byte[] headerBytes = new byte[44];
        read(headerBytes);
        if (filepath.endsWith(PathUtils.EXT_WAV)) {
            decoder = new PcmWavDecoder();
        } else {
            decoder = new SpeexDecoder();
        }
        decoder.init(headerBytes);
        headLength = decoder.getHeaderLength();
        frameLength = decoder.getFrameLength();
        frameOutSize = decoder.getOutputSize();
        sampleRate = decoder.getSampleRate();
        if (frameLength > 0) {
            // Integer division drops a trailing partial frame: 44 + 6400 + 100 bytes with 640-byte
            // frames gives 10 frames.
            int dataLen = (int) getLength() - headLength;
            frameCount = dataLen / frameLength;
        }
        seek((long) headLength);
        Logger.log("Record_FileReader", "open  " + filepath + " mHeadLen=" + headLength + " mFrameOutSize=" + frameOutSize
                + " mFrameLen=" + frameLength + " mSampleRate=" + sampleRate + " mFrameCount=" + frameCount);
        frameOutBuf = new byte[frameOutSize];
        readBuf = new byte[frameLength * READ_COUNT];
        frameData = new byte[frameLength];
    }

    @Override
    public void close() {
        super.close();
        decoder.release();
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public byte[] readFrame(int id) {
        byte[] readData = null;
        try {
            if ((id + 1) * frameLength + headLength > getLength()) {
                // 超出文件结尾
                return null;
            }
            // A read is needed when nothing is cached yet (currentBlock is -1) or when id falls
            // outside the cached window [currentBlock, currentBlock + 200).
            if (currentBlock < 0 || id < currentBlock || id >= currentBlock + READ_COUNT) {
                seek((long) (id * frameLength + headLength));
                currentBlock = id;
                read(readBuf);
            }
            int pos = (id - currentBlock) * frameLength;

            System.arraycopy(readBuf, pos, frameData, 0, frameData.length);
            readData = frameData;
            if (decoder.needsRepack()) {
                readData = decoder.repackFrame(frameData);
            }
        } catch (Exception e) {
            Logger.logError("Record_FileReader", "", e);
        }
        byte[] frame;
        if (readData == null) {
            frame = null;
        } else {
            decoder.decode(readData, readData.length, frameOutBuf, frameOutBuf.length);
            // The same array is returned every time, so a caller must copy it before reading the
            // next frame.
            frame = frameOutBuf;
        }
        return frame;
    }
}
