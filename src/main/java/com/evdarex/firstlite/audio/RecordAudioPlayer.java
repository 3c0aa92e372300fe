/*
 * Plays raw 16-bit PCM buffers from the caller through a streaming AudioTrack built in the
 * constructor. play blocks its caller while it writes the data in chunks under lock, starting the
 * track if needed. After release the track is null, so later play calls log and return without
 * output.
 */
package com.evdarex.firstlite.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evdarex.firstlite.utils.log.Logger;

public class RecordAudioPlayer {
    private final static String TAG = "Record_AudioPlayer";

    private AudioTrack track;
    private int streamType = AudioManager.STREAM_MUSIC; // 播放使用的类型
    private int bufferSize;
    private boolean stopped = false;
    private Object lock = new Object();
    private int sampleRate;
    /**
     * Zero-filled and as long as the track buffer; it is written when play leaves early because
     * stopped is set.
     */
    private byte[] silenceBuffer;
    private boolean loopSilence = true;

    public RecordAudioPlayer(int streamType, int sampleRate, int channelConfig) {
        init(streamType, sampleRate, channelConfig);
    }

    /**
     * Defaults to the music stream, 16 kHz and mono.
     */
    public static RecordAudioPlayer createDefault() {
        return new RecordAudioPlayer(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO);
    }

    /**
     * The buffer is four times the platform minimum, so a 1280-byte minimum gives 5120. A
     * non-positive result, such as an error code from getMinBufferSize, falls back to 2560. A
     * failing AudioTrack constructor is only logged and leaves track null, which makes play return
     * early.
     */
    private void init(int streamType, int sampleRate, int channel) throws IllegalArgumentException {
        this.sampleRate = sampleRate;
        this.streamType = streamType;
        bufferSize = 4 * AudioTrack.getMinBufferSize(sampleRate, channel,
                AudioFormat.ENCODING_PCM_16BIT);
        if (track != null) {
            release();
        }
        if (bufferSize <= 0) {
            bufferSize = 2560;
        }
       try {
           track = new AudioTrack(this.streamType, sampleRate, channel,
                   AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
       }catch (IllegalArgumentException e){
           Logger.log(TAG, "create error buffer = " + bufferSize);
       }
        if (track != null) {
            Logger.log(TAG, "create ok buffer = " + bufferSize);
        }
        // 停止播放时写入的静音数据
        silenceBuffer = new byte[bufferSize];
    }

    /**
     * Stops only a playing track; track is nulled even if stop or release threw, and the lock
     * keeps this from running during a play call.
     */
    public void release() {
        synchronized (this.lock) {
            if (track != null) {
                try {
                    if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        track.stop();
                    }
                    track.release();
                    Logger.log(TAG, "release ok");
                } catch (Exception e) {
                    Logger.d(TAG, "", e);
                }
                track = null;
            }
        }
    }

    /**
     * Null data or zero size is ignored; size must not exceed data.length, since writes index into
     * data up to size.
     */
    public void play(byte[] data, int size) {
        if (null == data || size == 0) {
            Logger.d(TAG, "play mAudio  data=0");
            return;
        }
        stopped = false;
        synchronized (lock) {
            try {
                if (null == track) {
                    Logger.d(TAG, "play mAudio null");
                    return;
                } else if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                    Logger.d(TAG, "play mAudio STATE_INITIALIZED");
                    return;
                }

                if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING && !stopped) {
                    Logger.d(TAG, " play mAudio not PLAYSTATE_PLAYING");
                    track.play();
                }

                // 分块写数据
                for (int writeCount = 0; writeCount < size;) {
                    // Leaves the chunk loop when stopped is set, first writing one buffer of
                    // silence if loopSilence holds.
                    if (stopped) {
                        Logger.d(TAG, "play but Aisound is stopped.");
                        if (loopSilence) {
                            track.write(silenceBuffer, 0, silenceBuffer.length);
                        }
                        break;
                    }
                    int i;
                    // Chunks are sampleRate / 8 bytes, 2000 at 16 kHz; size 4500 is written as
                    // 2000, 2000 and 500.
                    int writeSize = sampleRate / 8;
                    final int remain = size - writeCount;
                    if (remain < writeSize) {
                        writeSize = remain; // 防止溢出
                    }
                    i = track.write(data, writeCount, writeSize);
                    // A failed write is only logged; writeCount still advances, so that chunk is
                    // not retried.
                    if (i <= 0) {
                        Logger.d(TAG, " mAudio write data ret =" + i);
                    }
                    writeCount += writeSize;
                }
            } catch (Exception e) {
                Logger.d(TAG, "", e);
            }
        }
    }
}
