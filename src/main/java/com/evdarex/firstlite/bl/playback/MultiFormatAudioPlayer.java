/*
 * Puts two audio back ends behind one play, pause, seek and callback interface: a
 * SimpleMediaPlayer for ordinary files and a PlayerController for files ending in
 * PathUtils.EXT_LYB. The constructor picks the mode once from the path's extension and loads the
 * file. Every later call branches on playMode and acts only on that mode's player, doing nothing
 * if it is null. Progress, completion and error events from either back end are relayed to the
 * single PlayerCallback set with setCallback.
 */
package com.evdarex.firstlite.bl.playback;

import android.content.Context;
import android.media.MediaPlayer;

import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.media.AudioPlayerListener;
import com.evdarex.firstlite.utils.media.SimpleMediaPlayer;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.File;
import java.io.FileInputStream;

public class MultiFormatAudioPlayer {
    final private String tag = "MultiFormatAudioPlayController";
    private Context context;
    // for mediaplay
    private SimpleMediaPlayer player = null;
    // for speex
    private PlayerController speexPlayer = null;

    // 可以播放多种格式音频
    private PlayMode playMode = PlayMode.MEDIAPLAY;

    private PlayerCallback callback = null;

    /**
     * The last frame index reported by the speex back end, stored unscaled and only while a
     * callback is set.
     */
    private long position = 0;

    public enum PlayMode {
        MEDIAPLAY,
        SPEEXPLAY
    }

    public interface PlayerCallback {
        void onCompletion();

        void onError(int what, int extra);

        void onCurrentPosition(int position);
    }

    public long getPosition() {
        return position;
    }

    /**
     * 初始化音频播放组件.
     */
    public MultiFormatAudioPlayer(Context context, String audioPath) {
        this.context = context;
        // A blank path leaves both players null, so every later control call is a no-op and
        // getDuration returns 0.
        if (!StringUtils.isBlank(audioPath)) {
            if (audioPath.endsWith(PathUtils.EXT_LYB)) {
                playMode = PlayMode.SPEEXPLAY;
            }
            load(audioPath);
        } else {
            Logger.d(tag, "AUDIO PATH IS EMPTY!");
        }
    }

    /**
     * 加载文件
     */
    public void load(String audioPath) {
        try {
            // Each branch first stops or resets the other back end, so it is not left playing
            // alongside the one being loaded.
            if (playMode == PlayMode.MEDIAPLAY) {
                if (speexPlayer != null) {
                    speexPlayer.stopPlayback();
                }
                if (player == null) {
                    player = new SimpleMediaPlayer(
                            mediaListener);
                }
                final File file = new File(audioPath);
                final FileInputStream fis = new FileInputStream(file);
                player.prepareFromDescriptor(fis.getFD());
                // The play range is set to the whole file, from 0 to the duration just read.
                player.setPlayRange(0, player.getDuration());
            } else if (playMode == PlayMode.SPEEXPLAY) {
                if (player != null) {
                    player.reset();
                }
                if (speexPlayer == null) {
                    speexPlayer = new PlayerController(context, false);
                    speexPlayer.setPlaybackListener(speexListener);
                }
                // stopPlayback runs even on a freshly made controller, so each reload starts from
                // a stopped player.
                speexPlayer.stopPlayback();
                speexPlayer.load(audioPath);
            }
        } catch (Exception e) {
            Logger.d(tag, "", e);
        }
    }

    private PlaybackListener speexListener = new PlaybackListener() {

        @Override
        public void onPlaying(int position) {
            if (callback != null) {
                // Frames are multiplied by 20 before they reach the callback, e.g. frame 50 is
                // reported as 1000; seekTo divides by 20 to reverse this.
                callback.onCurrentPosition(position * 20);
                MultiFormatAudioPlayer.this.position = position;
            }
        }

        @Override
        public void onEnd() {
            if (callback != null)
                callback.onCompletion();
        }

        @Override
        public void onAudioPause() {
        }
    };

    public void play() {
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            player.start();
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.togglePlayback();
        }
    }

    public void pause() {
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            player.pause();
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.pauseByUser();
        }
    }

    public void stop() {
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            player.stop();
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.pauseByUser();
        }

    }

    public void release() {
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            player.release();
            // The field is nulled after release so later calls see null and do nothing; a later
            // load would create a fresh player.
            player = null;
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            speexPlayer.release();
            speexPlayer = null;
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public long getDuration() {
        long duration = 0;
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            duration = player.getDuration();
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            duration = speexPlayer.getPosition();
        }
        return duration;
    }

    public void seekTo(int time) {
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            player.seekTo(time);
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            // The time is divided by 20 with integer truncation, e.g. 1019 becomes frame 50.
            speexPlayer.seekTo(time / 20);
        }
    }

    public boolean isPlaying() {
        boolean res = false;
        if (playMode == PlayMode.MEDIAPLAY && player != null) {
            res = player.isPlaying();
        } else if (playMode == PlayMode.SPEEXPLAY && speexPlayer != null) {
            res = speexPlayer.isPlaying();
        }
        return res;
    }

    private AudioPlayerListener mediaListener = new AudioPlayerListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (callback != null) {
                callback.onCompletion();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
        }

        @Override
        public void onProgress(int currentPosition) {
            if (callback != null) {
                callback.onCurrentPosition(currentPosition);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d(tag, "mediaPlayer is Error what="
                    + what + " extra=" + extra);
            if (callback != null) {
                callback.onError(what, extra);
            }
            // The error is logged and forwarded to the callback, then false is returned so it is
            // not marked as handled.
            return false;
        }

    };
}
