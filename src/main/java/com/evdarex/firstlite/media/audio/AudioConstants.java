/*
 * Frame-size constants for 8 and 16 kHz audio. Both lookups return the narrow size only for rate
 * code 8 and the wide size for every other code; for example, 16 gives 640 and 62.
 */
package com.evdarex.firstlite.media.audio;

public class AudioConstants {
    public static int narrowRateKhz = 8;
    public static int wideRateKhz = 16;
    public static int narrowPcmFrame = 320;
    public static int widePcmFrame = 640;
    public static int wideSpeexFrame = 62;
    public static int narrowSpeexFrame = 40;
    public static int headerPrefixLen = 15;

    public static int pcmFrameSize(int rateCode) {
        if (rateCode == narrowRateKhz)
            return narrowPcmFrame;
        return widePcmFrame;
    }

    public static int encodedFrameSize(int rateCode) {
        if (rateCode == narrowRateKhz) {
            return narrowSpeexFrame;
        }
        return wideSpeexFrame;
    }
}
