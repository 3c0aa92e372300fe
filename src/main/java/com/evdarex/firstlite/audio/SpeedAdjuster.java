/*
 * Wraps native AudioSpeed processing of PCM frames: process returns the input unchanged at speed
 * 100 and otherwise converts it into an internal buffer. The result comes back in one shared
 * Result object.
 */
package com.evdarex.firstlite.audio;

import com.evdarex.base.audio.AudioSpeed;

public class SpeedAdjuster {
    private int speed = 100;
    private int speedHandle = 0;
    /**
     * Reused on every call, so a caller must consume data and length before calling process again.
     */
    private Result result = new Result();
    /**
     * 8000 * 2 * 1 = 16000 bytes, the largest output length passed to the native call.
     */
    private byte[] buffer = new byte[8000 * 2 * 1];
    private int sampleRate;

    public SpeedAdjuster(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSpeed() {
        return speed;
    }

    public synchronized void release() {
        if (speedHandle != 0) {
            AudioSpeed.release(speedHandle);
            speedHandle = 0;
        }
    }

    public Result process(byte[] data, int length) {
        result.data = data;
        result.length = length;
        if (speed != 100 && length > 0) {
            synchronized (this) {
                result.length = AudioSpeed.process(speedHandle, data, length, buffer, buffer.length);
                result.data = buffer;
            }
        }
        return result;
    }

    public class Result {
        byte[] data;
        int length;
    }
}
