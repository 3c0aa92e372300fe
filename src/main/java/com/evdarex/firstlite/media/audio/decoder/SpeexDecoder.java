/*
 * Decodes Speex frames through the JniSpeex native codec. init reads header byte 1 into channels
 * and byte 2 into rateCode, opens a native decoder handle that release frees, and derives frame
 * sizes from AudioConstants. When channels is not 2, stored frames are one byte longer, and
 * repackFrame shrinks each one before decode.
 */
package com.evdarex.firstlite.media.audio.decoder;

import com.iflytek.msc.JniSpeex;
import com.evdarex.firstlite.media.audio.AudioConstants;
import com.evdarex.firstlite.utils.d.AesCipherHelper;

public class SpeexDecoder implements AudioDecoder {
    private int decoderHandle;
    private int channels = 2;
    private short rateCode = 0;
    private int encodedFrameSize = 0;
    private int pcmFrameSize = 0;

    @Override
    public void init(byte[] header) {
        AesCipherHelper.initKey(null);
        channels = header[1];
        rateCode = header[2];

        // Rate code 16 selects mode 1 and every other code selects mode 0. getSampleRate
        // multiplies the code by 1000, so 16 gives 16000.
        if (rateCode == AudioConstants.wideRateKhz) {
            decoderHandle = JniSpeex.DecodeInit(1);
        } else {
            decoderHandle = JniSpeex.DecodeInit(0);
        }
        if (channels == 2) {
            encodedFrameSize = AudioConstants.encodedFrameSize(rateCode) - 1;
        } else {
            encodedFrameSize = AudioConstants.encodedFrameSize(rateCode);
        }
        pcmFrameSize = AudioConstants.pcmFrameSize(rateCode);
    }

    @Override
    public int decode(byte[] in, int inSize, byte[] out, int outSize) {
        return JniSpeex.Decode(decoderHandle, in, inSize, out, outSize);
    }

    @Override
    public void release() {
        JniSpeex.DecodeFini(decoderHandle);
        decoderHandle = 0;
    }

    @Override
    public int getHeaderLength() {
        return 4;
    }

    @Override
    public int getOutputSize() {
        return pcmFrameSize;
    }

    @Override
    public int getFrameLength() {
        return encodedFrameSize;
    }

    @Override
    public boolean needsRepack() {
        return channels != 2;
    }

    @Override
    public int getSampleRate() {
        return rateCode * 1000;
    }

    @Override
    public byte[] repackFrame(byte[] data) {
        // For rate code 16, the first 16 of 62 bytes pass through AesCipherHelper.decrypt and 15
        // bytes of the result are kept. Bytes 16 to 61 follow, giving 61 bytes, the size used when
        // channels is 2.
        byte[] entry = new byte[AudioConstants.headerPrefixLen + 1];
        System.arraycopy(data, 0, entry, 0, AudioConstants.headerPrefixLen + 1);
        byte[] decipher = AesCipherHelper.decrypt(entry);
        byte[] encodeFrame = new byte[AudioConstants.encodedFrameSize(rateCode) - 1];
        System.arraycopy(decipher, 0, encodeFrame, 0, AudioConstants.headerPrefixLen);
        System.arraycopy(data, AudioConstants.headerPrefixLen + 1, encodeFrame, AudioConstants.headerPrefixLen, AudioConstants.encodedFrameSize(rateCode) - AudioConstants.headerPrefixLen - 1);
        return encodeFrame;
    }
}
