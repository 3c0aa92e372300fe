/*
 * Plays a frame-based audio file through a streaming AudioTrack on a background thread, with an
 * optional speed change. open must come first: it opens the file with AudioFileReader, sizes the
 * AudioTrack from the sample rate and builds a SpeedAdjuster. start then marks the player running
 * and spawns a PlayerThread. On each pass that thread matches the track's play state to the
 * running and paused flags, reads frameIndex and hands it to one of three write methods chosen by
 * the adjuster's speed. frameIndex, running and paused are shared between caller threads and the
 * player thread under lock; the write methods advance frameIndex and report progress through the
 * listener.
 */
package com.evdarex.firstlite.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.SystemClock;

import com.evdarex.firstlite.media.audio.AudioFileReader;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;

/**
 * 音频播放模块，支持变速播放
 */
public class AudioPlayer {
    /**
     * Absolute path of the external storage root, resolved once when the class is loaded.
     */
    public static String EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    private PlaybackListener listener;
    private String filePath;

    private AudioFileReader reader;
    private AudioTrack audioTrack;

    protected boolean started = false;
    private boolean running = false;
    private boolean paused = false;
    /**
     * When true the write methods use a zero pacing target, so they never sleep between writes.
     */
    private boolean skipDelay = false;
    /**
     * Next frame to play; seekTo and start set it on caller threads, and the write methods advance
     * it on the player thread.
     */
    private int frameIndex = 0;
    /**
     * Guards running, paused and frameIndex; the listener is guarded separately by this object's
     * monitor through the synchronized methods.
     */
    private Object lock = new Object();
    private PlayerThread playerThread = null;
    private SpeedAdjuster speedAdjuster;
    /**
     * Lowest frame that seekTo clamps to and that start rewinds to after playback has reached the
     * end.
     */
    private int startOffset = 0;
    /**
     * Time of the previous block write, subtracted from the pacing target so the gap between
     * writes, not the sleep alone, approaches the target.
     */
    private long lastWriteTime = SystemClock.elapsedRealtime();

    public int getFrameCount() {
        return reader.getFrameCount();
    }

    public void enableDelay() {
        this.skipDelay = false;
    }

    public void disableDelay() {
        this.skipDelay = true;
    }

    /**
     * Buffer bytes are sampleRate / 8000 * 2560 with integer division first, so 16000 gives 5120
     * and 44100 gives 5 * 2560 = 12800; the platform minimum is only logged. Leaves running false
     * and paused true so start begins from a known state.
     */
    private void initAudioTrack(int sampleRate) {
        int buffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int real = sampleRate / 8000 * 2560;
        Logger.log("AudioPlayer"," initializeAndroidAudio buffer=" + buffer + " real=" + real);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, real, AudioTrack.MODE_STREAM);
        running = false;
        paused = true;
    }

    public synchronized void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public synchronized void removeListener() {
        this.listener = null;
    }

    public boolean isPaused() {
        synchronized (lock) {
            return paused;
        }
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    /**
     * Replaces reader, track and adjuster under lock; if reader.open throws, no track or adjuster
     * is created for the new path.
     */
    public void open(String path) throws IOException {
        synchronized (lock) {
            this.filePath = path;
            reader = new AudioFileReader();
            reader.open(filePath);
            int sampleRate = reader.getSampleRate();
            initAudioTrack(sampleRate);
            speedAdjuster = new SpeedAdjuster(sampleRate);
        }
    }

    /**
     * Clearing running makes the player thread stop and release the track on its next pass; the
     * reader and adjuster are closed at once on the caller's thread without waiting for that
     * thread.
     */
    public void stop() {
        synchronized (lock) {
            running = false;
        }
        if (reader != null) {
            reader.close();
        }
        if (speedAdjuster != null) {
            speedAdjuster.release();
        }
    }

    /**
     * Only a call that finds the player not running flips it to running and unpaused; if the last
     * playback ended exactly at the frame count, it rewinds to startOffset first.
     */
    public void start() {
        boolean starting = false;
        synchronized (lock) {
            if (!running) {
                starting = true;
                this.running = true;
                this.paused = false;
                if (frameIndex == getFrameCount()) {
                    frameIndex = startOffset;
                }
            }
        }
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
           Logger.log("","",e );
        }
        // A new PlayerThread is created only when this call moved the player into running, so
        // calling start twice while running does not start two writers.
        if (starting && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            playerThread = new AudioPlayer.PlayerThread();
            playerThread.setPriority(Thread.MAX_PRIORITY - 1);
            playerThread.start();
        }
    }

    /**
     * Has effect only while running; the player thread sees the flag on its next pass, then pauses
     * and flushes the track, dropping audio already queued.
     */
    public void pause() {
        synchronized (lock) {
            if (!paused) {
                if (running) {
                    paused = true;
                }
            }
        }
    }

    public void resume() {
        synchronized (lock) {
            if (paused) {
                if (running) {
                    paused = false;
                }
            }
        }
    }

    /**
     * Clamps to [startOffset, frameCount - 5]: with 1000 frames, seekTo(998) lands on 995 and
     * seekTo(-3) on startOffset; the thread reads the new index on its next pass.
     */
    public void seekTo(int index) {
        synchronized (lock) {
            if (index >= getFrameCount() - 5) {
                frameIndex = getFrameCount() - 5;
            } else if (index < startOffset) {
                frameIndex = startOffset;
            } else {
                frameIndex = index;
            }
        }
    }

    /**
     * A speed of 150 selects the four-block fast write path and 80 the slow path; any other value
     * plays frames unchanged.
     */
    public boolean isSpeedFast() {
        return 150 == speedAdjuster.getSpeed();
    }

    public boolean isSpeedSlow() {
        return 80 == speedAdjuster.getSpeed();
    }

    public class PlayerThread extends Thread {
        @Override
        public void run() {
            while (true) {
                synchronized (lock) {
                    // This is the only place the track is stopped, released and nulled, so stop
                    // relies on the thread reaching this check.
                    if (!running) {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                        break;
                    }
                    // Pausing also flushes, so resume starts from the current frameIndex rather
                    // than from stale buffered audio.
                    if (running && paused && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        audioTrack.pause();
                        audioTrack.flush();
                    }
                    if (running && !paused && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.play();
                    }
                }
                // While paused the thread polls every 20 ms and reads no frames.
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                    try {
                        Thread.sleep(20L);
                        continue;
                    } catch (InterruptedException e) {
                        Logger.log("","",e );
                    }
                }
                int index;
                synchronized (lock) {
                    index = frameIndex;
                    // Reaching the frame count reports -1, which notifyProgress turns into
                    // onFinished, and ends the loop.
                    if (getFrameCount() == index) {
                        notifyProgress(-1);
                        running = false;
                        break;
                    }
                }
                if (isSpeedFast()) {
                    writeAdjustedFast(index);
                } else if (isSpeedSlow()) {
                    writeAdjusted(index);
                } else {
                    writeFrame(index);
                }
            }
        }
    }

    /**
     * -1 marks the end of playback; the method is synchronized on the same monitor as setListener
     * and removeListener, so the listener cannot change during a callback.
     */
    private synchronized void notifyProgress(final int currentFrame) {
        if (listener != null) {
            if (currentFrame == -1) {
                listener.onFinished();
            } else {
                listener.onProgress(currentFrame);
            }
        }
    }

    /**
     * Reads one frame, advances frameIndex by exactly one, writes the bytes (blocking in stream
     * mode) and reports that frame as progress.
     */
    private void writeFrame(final int currentFrame) {
        byte[] data = reader.readFrame(currentFrame);//在循环中读数据
        frameIndex++;
        if (audioTrack != null && data != null) {
            audioTrack.write(data, 0, data.length);
        }
        int delaySize = skipDelay ? 0 : 19;
        delaySize -= (int) (SystemClock.elapsedRealtime() - lastWriteTime);
        notifyProgress(currentFrame);
        lastWriteTime = SystemClock.elapsedRealtime();
    }

    /**
     * Feeds frames to the adjuster from originalFrame until one yields output, counting those that
     * yield nothing as skipped. The output is split into skippedFrames + 1 blocks, each paced and
     * reported. Example: two empty frames, then 3000 bytes, gives blockSize 1000, three writes
     * reported as originalFrame, +1 and +2, and frameIndex advances by 3.
     */
    private void writeAdjusted(final int originalFrame) {
        final int frameCount = reader.getFrameCount();
        int skippedFrames = 0;
        byte[] audioData = null;
        int dataLen = 0;
        int currFrame = originalFrame;
        for (; currFrame < frameCount; currFrame++) {
            byte[] data = reader.readFrame(currFrame);
            if (data == null) {
                break;
            }
            SpeedAdjuster.Result result = speedAdjuster.process(data, data.length);
            if (result.length > 0) {
                audioData = result.data;
                dataLen = result.length;
                break;
            }
            skippedFrames++;
        }
        // Without output (a null frame or the end of the file), only the skipped frames are
        // counted, and the write loop below is not entered.
        frameIndex += audioData != null ? skippedFrames + 1 : skippedFrames;
        int blockSize = dataLen / (skippedFrames + 1);
        if (audioData != null && audioTrack != null) {
            int index = 0;
            for (int offset = 0; offset < dataLen; offset += blockSize) {
                // A pause or stop between blocks drops the rest of this output instead of writing
                // it later.
                if (running && !paused) {
                    // 防止 blockSize 大于剩余的数据长度
                    int size = dataLen - offset < blockSize ? dataLen - offset : blockSize;
                    audioTrack.write(audioData, offset, size);
                } else {
                    break;
                }
                // Target 24 ms between writes minus the time already elapsed: 10 ms elapsed means
                // a 14 ms sleep, and 24 ms or more means none.
                int delaySize = skipDelay ? 0 : 24;
                delaySize -= (int) (SystemClock.elapsedRealtime() - lastWriteTime);
                if (delaySize > 0) {
                    SystemClock.sleep(delaySize);
                }
                notifyProgress(originalFrame + index);
                lastWriteTime = SystemClock.elapsedRealtime();
                index++;
            }
        }
    }

    /**
     * Same gathering as writeAdjusted, but the output is always cut into quarters and paced to 15
     * ms. Example: 4002 bytes gives blockSize 1000, offsets 0 to 4000, five writes with the last
     * one 2 bytes long, and five progress reports.
     */
    private void writeAdjustedFast(final int originalFrame) {
        final int frameCount = reader.getFrameCount();
        int skippedFrames = 0;
        byte[] audioData = null;
        int dataLen = 0;
        int currFrame = originalFrame;
        for (; currFrame < frameCount; currFrame++) {
            byte[] data = reader.readFrame(currFrame);
            if (data == null) {
                break;
            }
            SpeedAdjuster.Result result = speedAdjuster.process(data, data.length);
            if (result.length > 0) {
                audioData = result.data;
                dataLen = result.length;
                break;
            }
            skippedFrames++;
        }
        frameIndex += audioData != null ? skippedFrames + 1 : skippedFrames;
        int blockSize = dataLen / 4;
        if (audioData != null && audioTrack != null) {
            int index = 0;
            for (int offset = 0; offset < dataLen; offset += blockSize) {
                if (running && !paused) {
                    // 防止 blockSize 大于剩余的数据长度
                    int size = dataLen - offset < blockSize ? dataLen - offset : blockSize;
                    audioTrack.write(audioData, offset, size);
                } else {
                    break;
                }
                int delaySize = skipDelay ? 0 : 15;
                delaySize -= (int) (SystemClock.elapsedRealtime() - lastWriteTime);
                if (delaySize > 0) {
                    SystemClock.sleep(delaySize);
                }
                notifyProgress(originalFrame + index);
                lastWriteTime = SystemClock.elapsedRealtime();
                index++;
            }
        }
    }

}
