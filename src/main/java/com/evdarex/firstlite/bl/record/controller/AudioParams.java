/*
 * A singleton FrameSource that ignores the context it is built with and returns fixed numbers: a
 * frame count of 16000, a position of 16, and a frame value of 1 for every offset except 1.
 */
package com.evdarex.firstlite.bl.record.controller;

import android.content.Context;

import com.evdarex.firstlite.audio.record.FrameSource;

public class AudioParams implements FrameSource {
    private static AudioParams _instance;

    public synchronized static AudioParams getInstance(Context context) {
        if (_instance == null)
            _instance = new AudioParams(context);
        return _instance;
    }

    private AudioParams(Context _context) {

    }

    @Override
    public int getFrameCount() {

        return 16000;
    }


    @Override
    public int getFrame(int offset) {
        // Offset 1 is the only input that yields -1.
        if (offset == 1) return -1;
        return 1;
    }

    @Override
    public int getPosition() {
        return 16;
    }


}
