package com.evdarex.firstlite.bl.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evdarex.firstlite.bl.record.controller.AudioParams;
import com.evdarex.firstlite.utils.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures the microphone with AudioRecord in 20 ms frames (640 bytes at AudioParams' 16 kHz,
 * 16-bit, mono) and hands each frame to the callback's writeData on the write thread, so capture
 * never waits on the file or the recognizer. After stop, once every captured frame is handed on,
 * the callback's saveInfo runs on the recorder's thread; a capture failure goes to updateInfo.
 */
public class Recorder {
    private static final String TAG = "Record_Recorder";
    private static final int FRAME_MS = 20;

    private static Recorder instance;

    private enum State {
        IDLE, RECORDING, STOPPING
    }

    private State state = State.IDLE;
    private volatile RecordCallback callback;
    private RecordInfo info;
    private boolean notifyStop;
    private RecordWriteThread writeThread;
    // frames queued to the write thread and not yet handed on
    private final AtomicInteger pending = new AtomicInteger();
    // true while the capture thread may still queue a frame
    private volatile boolean capturing;

    private Recorder() {
    }

    public static synchronized Recorder getInstance(Context context) {
        if (instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    public synchronized boolean isRecording() {
        return state == State.RECORDING;
    }

    public synchronized boolean isIdle() {
        return state == State.IDLE;
    }

    /**
     * Capture is the same either way: whether frames go to a file is the callback's part.
     */
    public void setSaveEnabled(boolean enabled) {
    }

    /**
     * Sets the info's length to the sample rate (the writer's rate), asks the callback whether to
     * go on, then opens the microphone and starts capturing.
     */
    public synchronized void start(RecordCallback callback, RecordInfo info, AudioParams params) {
        if (state != State.IDLE) {
            Logger.info(TAG, "start refused, state " + state);
            return;
        }
        this.callback = callback;
        this.info = info;
        // Here getFrameCount supplies the sample rate and getPosition the bits per sample.
        int sampleRate = params.getFrameCount();
        int bits = params.getPosition();
        info.setLength(sampleRate);
        // A refusal leaves the state IDLE and the microphone closed, but callback and info are
        // already replaced.
        if (!callback.isReady(info)) {
            return;
        }
        int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        // Integer math, with the rate divided first. At 16000 Hz and 16 bits this is 16 * 20 * 16
        // / 8 = 640 bytes; at 22050 Hz it gives 22 * 20 * 2 = 880.
        int frameSize = sampleRate / 1000 * FRAME_MS * bits / 8;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
        AudioRecord record = null;
        int error = AudioRecord.ERROR;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    encoding, Math.max(minSize, 10 * frameSize));
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    error = AudioRecord.SUCCESS;
                }
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "microphone not opened", e);
        }
        // On any failure the record is released and updateInfo gets the error. The state stays
        // IDLE, so start may be called again.
        if (error != AudioRecord.SUCCESS) {
            if (record != null) {
                record.release();
            }
            callback.updateInfo(info, error);
            return;
        }
        // One write thread is reused across recordings, and a new one is made only when none
        // exists or the last one has ended. The sink reads the current callback at write time.
        if (writeThread == null || !writeThread.isAlive()) {
            writeThread = new RecordWriteThread();
            writeThread.setWriter(new RecordWriteThread.AudioSink() {
                @Override
                public int write(byte[] data) {
                    try {
                        return Recorder.this.callback.writeData(data);
                    } finally {
                        // pending drops even when writeData throws, so awaitWritten never waits
                        // for a frame that will not be written.
                        pending.decrementAndGet();
                    }
                }
            });
            writeThread.start();
        }
        state = State.RECORDING;
        notifyStop = false;
        // Set before the capture thread starts, so a stop right after start still waits for it.
        capturing = true;
        final AudioRecord source = record;
        final int size = frameSize;
        new Thread("Recorder") {
            @Override
            public void run() {
                capture(source, size, sampleRate * bits / 8);
            }
        }.start();
    }

    /**
     * Ends the capture; with a callback, its saveInfo follows. Stopped already, it only calls
     * saveInfo, on a thread of its own as well. Ending a capture, it returns once the frames captured
     * so far have reached writeData (waiting 2 s at most), so the caller may let go of what
     * writeData feeds.
     */
    public void stop(final RecordCallback callback) {
        synchronized (this) {
            if (state != State.RECORDING) {
                stopAgain(callback);
                return;
            }
            state = State.STOPPING;
            notifyStop = callback != null;
        }
        // The wait runs outside the lock, because capture's isRecording and finish both need the
        // lock to end.
        awaitWritten(2000);
    }

    /** Waits up to waitMs for the capture to end and the frames it queued to reach writeData. */
    private void awaitWritten(long waitMs) {
        long until = System.currentTimeMillis() + waitMs;
        // The loop ends once capture has stopped and the queue is drained, or on timeout, or on
        // interrupt.
        while ((capturing || pending.get() > 0) && System.currentTimeMillis() < until) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private synchronized void stopAgain(final RecordCallback callback) {
        if (state == State.STOPPING) {
            // A further stop while stopping can only add the request for saveInfo; a null callback
            // never clears an earlier request.
            notifyStop |= callback != null;
        } else if (callback != null) {
            // From IDLE with a callback, saveInfo runs for the last info on a new thread without
            // waiting, and the state stays STOPPING until it returns.
            state = State.STOPPING;
            notifyStop = true;
            new Thread("Recorder") {
                @Override
                public void run() {
                    finish(callback, 0);
                }
            }.start();
        }
    }

    private void capture(AudioRecord record, int frameSize, int bytesPerSecond) {
        byte[] frame = new byte[frameSize];
        int filled = 0;
        int error = 0;
        long frames = 0;
        long startNanos = System.nanoTime();
        RecordCallback owner;
        synchronized (this) {
            // Taken once, so the closing updateInfo or saveInfo goes to the callback that started
            // this capture.
            owner = callback;
        }
        while (isRecording()) {
            // read may return fewer bytes than asked, so filled accumulates until a whole frame
            // can be queued. A negative result is an error code and ends the capture.
            int n = record.read(frame, filled, frameSize - filled);
            if (n < 0) {
                error = n;
                break;
            }
            filled += n;
            if (filled == frameSize) {
                pending.incrementAndGet();
                // A refused enqueue undoes the count, so that frame is dropped without being
                // waited for.
                if (!writeThread.enqueue(frame, frameSize)) {
                    pending.decrementAndGet();
                }
                filled = 0;
                frames++;
                // A device's read waits for the sound; a source that answers at once (a test's) is
                // held to the same pace.
                long ahead = frames * frameSize * 1000L / bytesPerSecond - (System.nanoTime() - startNanos) / 1000000L;
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // Cleared before release, so awaitWritten can finish once the queue drains.
        capturing = false;
        record.stop();
        record.release();
        if (error != 0) {
            synchronized (this) {
                state = State.IDLE;
            }
            // A read error goes to updateInfo only; saveInfo is not called.
            owner.updateInfo(info, error);
        } else {
            finish(owner, 2000);
        }
    }

    /**
     * Waits up to waitMs for the queued frames to be written, then tells the callback, after any of
     * its synchronized calls in progress (the controller reads the writer after stop returns).
     */
    private void finish(RecordCallback owner, long waitMs) {
        awaitWritten(waitMs);
        boolean save;
        synchronized (this) {
            save = notifyStop;
        }
        if (save) {
            synchronized (owner) {
                owner.saveInfo(info);
            }
        }
        synchronized (this) {
            // IDLE is set only after saveInfo returns, so start refuses a new capture while the
            // last one is being saved.
            state = State.IDLE;
        }
    }
}
