package com.evdarex.firstlite.customui.waveformview;

/**
 * Told of the play position a user drags the waveform to: scrubbing is true while the finger moves and
 * false once it lifts.
 */
public interface PositionListener {
    /**
     * position is in milliseconds from the start, between 0 and the recording's length.
     */
    void onPositionChanged(long position, boolean scrubbing);
}
