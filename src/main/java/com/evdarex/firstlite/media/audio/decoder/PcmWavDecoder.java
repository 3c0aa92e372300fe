/*
 * Handles PCM WAV files, where decoding is a plain copy of each frame. init reads the sample rate
 * from the header and shrinks frames to 320 bytes for 8000 Hz; any other rate keeps 640.
 */
package com.evdarex.firstlite.media.audio.decoder;

public class PcmWavDecoder implements AudioDecoder {
    private int frameLength = 640;

    private int outputSize = frameLength;
    private int sampleRate;

    @Override
    public void init(byte[] header) {
        // Bytes 24 to 27 form a little-endian integer, the sample-rate field of the canonical
        // 44-byte WAV header; 40 1F 00 00 gives 8000.
        sampleRate=(header[24] & 0xFF)
                |((header[25] & 0xFF)<<8)
                |((header[26] & 0xFF)<<16)
                |((header[27] & 0xFF)<<24);
        if(sampleRate == 8000){
            frameLength = 320;
            outputSize = 320;
        }
    }

    @Override
    public int decode(byte[] in, int inSize, byte[] out, int outSize) {
        System.arraycopy(in, 0, out, 0, inSize);
        return inSize;
    }

    @Override
    public void release() {
    }

    @Override
    public int getHeaderLength() {
        return 44;
    }

    @Override
    public int getOutputSize() {
        return outputSize;
    }

    @Override
    public int getFrameLength() {
        return frameLength;
    }

    @Override
    public boolean needsRepack() {
        return false;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public byte[] repackFrame(byte[] data) {
        return null;
    }
}
