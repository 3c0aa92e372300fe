package com.iflytek.msc;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native Speex codec library, handing on to the served pure-Java Speex
 * (javasound-speex, org.xiph.speex). Mode 1 is wideband (16 kHz, 320-sample frames), 0 narrowband
 * (8 kHz, 160). Each encoded frame is stored as one length byte followed by the Speex frame, e.g.
 * 1 + 60 = 61 bytes for a wideband frame at quality 7, the frame size AudioConstants reads back.
 */
public class JniSpeex {
    private static final AtomicInteger lastHandle = new AtomicInteger();
    private static final Map<Integer, SpeexEncoder> encoders = new ConcurrentHashMap<>();
    private static final Map<Integer, SpeexDecoder> decoders = new ConcurrentHashMap<>();

    public static void DebugLog(boolean enabled) {
        // the stand-in writes no log of its own
    }

    public static int EncodeInit(int mode) {
        SpeexEncoder encoder = new SpeexEncoder();
        encoder.init(mode, 8, mode == 1 ? 16000 : 8000, 1);
        int handle = lastHandle.incrementAndGet();
        encoders.put(handle, encoder);
        return handle;
    }

    /**
     * Encodes length bytes of 16-bit PCM frame by frame (a last partial frame padded with silence)
     * at the given quality; returns the bytes written to out, 0 for an unknown handle.
     */
    public static int Encode(int handle, byte[] pcm, int length, int outSize, short quality, byte[] out) {
        SpeexEncoder encoder = encoders.get(handle);
        if (encoder == null) {
            return 0;
        }
        synchronized (encoder) {
            encoder.getEncoder().setQuality(quality);
            int frameBytes = encoder.getFrameSize() * 2;
            byte[] frame = new byte[frameBytes];
            byte[] encoded = new byte[frameBytes];
            int written = 0;
            for (int offset = 0; offset < length; offset += frameBytes) {
                int n = Math.min(frameBytes, length - offset);
                System.arraycopy(pcm, offset, frame, 0, n);
                java.util.Arrays.fill(frame, n, frameBytes, (byte) 0);
                encoder.processData(frame, 0, frameBytes);
                int size = encoder.getProcessedData(encoded, 0);
                if (written + 1 + size > outSize) {
                    break;
                }
                out[written] = (byte) size;
                System.arraycopy(encoded, 0, out, written + 1, size);
                written += 1 + size;
            }
            return written;
        }
    }

    public static void EncodeFini(int handle) {
        encoders.remove(handle);
    }

    public static int DecodeInit(int mode) {
        SpeexDecoder decoder = new SpeexDecoder();
        decoder.init(mode, mode == 1 ? 16000 : 8000, 1, true);
        int handle = lastHandle.incrementAndGet();
        decoders.put(handle, decoder);
        return handle;
    }

    /**
     * Decodes the length-prefixed frames in the first inSize bytes of in; returns the PCM bytes
     * written to out (a damaged frame is decoded as a lost one), 0 for an unknown handle.
     */
    public static int Decode(int handle, byte[] in, int inSize, byte[] out, int outSize) {
        SpeexDecoder decoder = decoders.get(handle);
        if (decoder == null) {
            return 0;
        }
        synchronized (decoder) {
            int written = 0;
            int offset = 0;
            while (offset < inSize) {
                int size = in[offset] & 0xFF;
                try {
                    if (size == 0 || offset + 1 + size > inSize) {
                        decoder.processData(null, 0, 0);
                    } else {
                        decoder.processData(in, offset + 1, size);
                    }
                } catch (StreamCorruptedException e) {
                    // the frame is skipped; its samples stay as the last ones decoded
                }
                int pcmSize = decoder.getProcessedDataByteSize();
                if (written + pcmSize > outSize) {
                    break;
                }
                written += decoder.getProcessedData(out, written);
                offset += 1 + size;
            }
            return written;
        }
    }

    public static void DecodeFini(int handle) {
        decoders.remove(handle);
    }
}
