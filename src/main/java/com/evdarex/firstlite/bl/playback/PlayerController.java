/*
 * Controls an AudioPlayer and turns its frame-based callbacks into PlaybackListener events, and
 * can also pause playback when outside events arrive. When registered, a call-state monitor, an
 * audio-becoming-noisy broadcast and a stop-play broadcast all lead to handleAudioPause, which
 * pauses a running player and notifies the listener. release stops the player, drops the reference
 * and unregisters the receivers, after which every null-checked method does nothing.
 */
package com.evdarex.firstlite.bl.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdarex.firstlite.audio.AudioPlayer;
import com.evdarex.firstlite.call.CallStateMonitor;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;

public class PlayerController implements com.evdarex.firstlite.audio.PlaybackListener {
    private Context context;
    private AudioPlayer player;
    private PlaybackListener playbackListener;
    private PhoneCallListener phoneStateListener;
    private StopPlayReceiver stopReceiver;

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAudioPause();
        }
    };

    public PlayerController(Context context) {
        this(context, true);
    }

    /**
     * With register false no receivers or call monitor are set up; release still calls
     * unregisterReceivers, which catches and logs its failures.
     */
    public PlayerController(Context context, boolean register) {
        this.context = context;
        player = new AudioPlayer();
        player.setListener(this);
        if (register) {
            registerReceivers();
        }
    }

    /**
     * The listener gets the raw frame count unscaled; MultiFormatAudioPlayer does its own scaling.
     */
    @Override
    public void onProgress(int frames) {
        if (playbackListener != null) {
            playbackListener.onPlaying(frames);
        }

    }

    @Override
    public void onFinished() {
        if (playbackListener != null) {
            playbackListener.onEnd();
        }
    }

    public void play() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Starts a player that is not running and resumes a paused one; a player that is already
     * running and not paused is left as it is, so this call does not pause. The 20 ms sleep blocks
     * the calling thread in every case where the player is non-null.
     */
    public void togglePlayback() {
        if (player != null) {
            if (!player.isRunning()) {
                player.start();
            } else if (player.isPaused()) {
                player.resume();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Logger.error("PlayerController", "", e);
            }
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.pause();
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.pause();
            player.stop();
            player.removeListener();
            // clear class reference
            player = null;
            unregisterReceivers();
        }
    }

    public void load(String file) throws IOException {
        if (player != null) player.open(file);
    }

    public boolean isPlaying() {
        // Playing means running and not paused, so a paused player reports false.
        return player != null && player != null && player.isRunning()
                && !player.isPaused();
    }

    public boolean seekTo(int position) {
        if (player != null) player.seekTo(position);
        // Returns false in every case, whether or not a seek happened.
        return false;
    }

    public int getPosition() {
        // The frame count times 20, e.g. 50 frames gives 1000.
        return player.getFrameCount() * 20;
    }

    private class PhoneCallListener extends CallStateMonitor {
        @Override
        public void dispatchCallState(int state) {
            // States 1, 2 and 3 pause playback; any other state is ignored.
            switch (state) {
                case 1:
                case 2:
                case 3:
                    handleAudioPause();
                    break;
                default:
                    break;
            }
        }
    }

    private class StopPlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAudioPause();
        }
    }

    private void handleAudioPause() {
        if (player != null) {
            // Only a running, unpaused player is paused, yet the 20 ms sleep and the onAudioPause
            // callback happen whenever the player is non-null, so listeners are told of a pause
            // even if nothing was playing.
            if (player.isRunning() && !player.isPaused()) {
                player.pause();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Logger.error("PlayerController", "", e);
            }
            if (playbackListener != null) {
                playbackListener.onAudioPause();
            }
        }
    }

    public boolean pauseByUser() {
        handleAudioPause();
        // Always returns false.
        return false;
    }

    public void registerReceivers() {
        if (context != null) {
            phoneStateListener = new PhoneCallListener();
            phoneStateListener.startListening(context.getApplicationContext());
            // noisy receiver
            IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
            // The noisy receiver is registered on the given context, so it has to be unregistered
            // on that same context, which unregisterReceivers does.
            context.registerReceiver(noisyReceiver, filter);
            // stop playing info receiver
            stopReceiver = new StopPlayReceiver();
            IntentFilter stopFilter = new IntentFilter("com.elsavia.evdarex.ACTION_STOP_PLAY_STATE");
            context.registerReceiver(stopReceiver, stopFilter);
        }
    }

    public void unregisterReceivers() {
        if (context != null) {
            if (phoneStateListener != null) {
                try {
                    phoneStateListener.stopListening(context.getApplicationContext());
                } catch (Exception e) {
                    Logger.error("PlayerController", "", e);
                }
            }
            if (stopReceiver != null) {
                try {
                    context.unregisterReceiver(stopReceiver);
                } catch (Exception e) {
                    Logger.error("PlayerController", "", e);
                }
            }
            // Unregistered unconditionally; if it was never registered, as with register false,
            // the resulting exception is caught and logged.
            try {
                context.unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                Logger.error("PlayerController", "", e);
            }
        }
    }
}
