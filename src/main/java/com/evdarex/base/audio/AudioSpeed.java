package com.evdarex.base.audio;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays 16-bit mono PCM faster or slower while keeping its pitch (WSOLA: windows overlap-added at a
 * fixed output pace are taken from the input at the stretched pace, each moved by up to a quarter
 * window to where it best continues the one before). The handle is the speed in percent, as
 * SpeedAdjuster keeps it: 150 plays in two thirds of the time, 80 in five fourths; 100 or less than
 * 1 passes the audio through. Each handle keeps its stream until release.
 */
public class AudioSpeed {
    /**
     * At 16 kHz, 160 samples are 10 ms of audio.
     */
    private static final int HOP = 160; // output samples per window step
    private static final int WINDOW = 2 * HOP;
    /**
     * 80 samples, a quarter of the 320-sample window.
     */
    private static final int SEEK = HOP / 2;
    private static final float[] HANN = new float[WINDOW];

    static {
        for (int i = 0; i < WINDOW; i++) {
            // Hann weights half a window apart add up to 1, so overlap-added windows keep the
            // original level.
            HANN[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / WINDOW));
        }
    }

    private static final Map<Integer, Stream> streams = new HashMap<>();

    /**
     * Takes length bytes of input and writes what is ready to out (at most outSize bytes); returns the
     * bytes written, which may be 0 while the input is gathered.
     */
    public static synchronized int process(int handle, byte[] in, int length, byte[] out, int outSize) {
        // Pass-through copies at most outSize bytes and keeps no stream state.
        if (handle < 1 || handle == 100) {
            int n = Math.min(length, outSize);
            System.arraycopy(in, 0, out, 0, n);
            return n;
        }
        Stream stream = streams.get(handle);
        if (stream == null) {
            // Input samples per output hop: handle 150 gives 240, so 10 ms of output covers 15 ms
            // of input.
            stream = new Stream(HOP * handle / 100.0);
            streams.put(handle, stream);
        }
        return stream.process(in, length, out, outSize);
    }

    public static synchronized void release(int handle) {
        // Buffered input and the pending tail are discarded, and the next process call for this
        // handle starts a fresh stream.
        streams.remove(handle);
    }

    private static class Stream {
        private final double step; // input samples per output HOP
        private short[] input = new short[4 * WINDOW];
        private int count = 0;
        private double next = 0; // where the next window would start without moving it
        private int previous = -1; // where the last window started, -1 before the first
        private final float[] tail = new float[HOP]; // the last window's second half, weighted

        Stream(double step) {
            this.step = step;
        }

        int process(byte[] in, int length, byte[] out, int outSize) {
            // An odd trailing byte is ignored.
            append(in, length / 2);
            int written = 0;
            // Each step needs room for a whole hop (320 bytes) in out, and enough input for the
            // farthest window bestMatch may try.
            while (written + 2 * HOP <= outSize && (int) next + SEEK + WINDOW <= count) {
                // The first window is taken where it falls, because there is no earlier window to
                // match.
                int pos = previous < 0 ? (int) next : bestMatch(Math.max(0, (int) next - SEEK), (int) next + SEEK);
                for (int i = 0; i < HOP; i++) {
                    float value = tail[i] + input[pos + i] * HANN[i];
                    // Clamping keeps the overlap sum within the 16-bit range.
                    int sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
                    // Little-endian: the low byte is written first.
                    out[written++] = (byte) sample;
                    out[written++] = (byte) (sample >> 8);
                    // The second half is kept weighted and is added to the next window's first
                    // half.
                    tail[i] = input[pos + HOP + i] * HANN[HOP + i];
                }
                previous = pos;
                next += step;
                // input before both the last window and the next one's reach is done with
                drop(Math.min(previous, Math.max(0, (int) next - SEEK)));
            }
            return written;
        }

        /**
         * The start in [from, to] whose first half is most like what followed the last window's first
         * half, i.e. its second half (normalized cross-correlation).
         */
        private int bestMatch(int from, int to) {
            int target = previous + HOP;
            int best = from;
            double bestScore = -Double.MAX_VALUE;
            for (int pos = from; pos <= to; pos++) {
                // Energy starts at 1 so that silence doesn't divide by zero.
                double dot = 0, energy = 1;
                for (int i = 0; i < HOP; i++) {
                    dot += (double) input[pos + i] * input[target + i];
                    energy += (double) input[pos + i] * input[pos + i];
                }
                // Dividing by the candidate's energy keeps loud stretches from winning on level
                // alone.
                double score = dot / Math.sqrt(energy);
                if (score > bestScore) {
                    bestScore = score;
                    best = pos;
                }
            }
            return best;
        }

        private void append(byte[] in, int samples) {
            if (count + samples > input.length) {
                // The buffer at least doubles, so appending stays linear overall.
                short[] bigger = new short[Math.max(2 * input.length, count + samples)];
                System.arraycopy(input, 0, bigger, 0, count);
                input = bigger;
            }
            for (int i = 0; i < samples; i++) {
                // Little-endian: the low byte is masked unsigned, and the high byte carries the
                // sign.
                input[count++] = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
            }
        }

        private void drop(int samples) {
            if (samples > 0) {
                System.arraycopy(input, samples, input, 0, count - samples);
                count -= samples;
                // Positions shift with the buffer so they stay relative to input[0].
                previous -= samples;
                next -= samples;
            }
        }
    }
}
