/*
 * Receives position, end-of-playback and pause events from playback.
 */
package com.evdarex.firstlite.bl.playback;

public interface PlaybackListener {
    public void onPlaying(int position);

    public void onEnd();

    public void onAudioPause();
}
