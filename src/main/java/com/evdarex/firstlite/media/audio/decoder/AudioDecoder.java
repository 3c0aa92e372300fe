/*
 * Contract shared by the file decoders: header parsing, frame geometry, optional frame repacking
 * before decode, and release of resources.
 */
package com.evdarex.firstlite.media.audio.decoder;

public interface AudioDecoder {
    void init(byte[] header);

    int decode(byte[] in, int inSize, byte[] out, int outSize);

    void release();

    int getHeaderLength();

    int getOutputSize();

    int getFrameLength();

    boolean needsRepack();

    byte[] repackFrame(byte[] frame);

    int getSampleRate();
}
