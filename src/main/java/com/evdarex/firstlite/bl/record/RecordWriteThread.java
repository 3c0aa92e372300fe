/*
 * Moves audio chunks from the caller to a background thread that writes them to an AudioSink.
 * enqueue copies each chunk into a pooled or new array and queues it. execute takes chunks in
 * order, writes them, then returns the arrays to a small pool guarded by its own lock. Chunks
 * taken while no writer is set are dropped.
 */
package com.evdarex.firstlite.bl.record;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.thread.BaseThread2;

public class RecordWriteThread extends BaseThread2 {
    private AudioSink writer;

    private LinkedBlockingQueue<byte[]> mQueueAudioData = new LinkedBlockingQueue<>();
    private LinkedList<byte[]> bufferPool = new LinkedList<>();

    public void setWriter(AudioSink writer) {
        this.writer = writer;
    }

    public boolean enqueue(byte[] data, int size) {
        byte[] buffer = obtainBuffer();
        // A pooled array is reused only when its length equals size exactly; any other size
        // allocates a fresh array.
        if (buffer == null || buffer.length != size) {
            buffer = new byte[size];
            Logger.info("RecorderDataThread", "new buff length " + size);
        }
        System.arraycopy(data, 0, buffer, 0, size);
        boolean isAdded;
        // With more than 1000 chunks waiting, the copy is discarded and false is returned, which
        // bounds memory while the writer lags.
        if (mQueueAudioData.size() > 1000) {
            Logger.error("RecorderDataThread", "mQueueAudioData size large.");
            isAdded = false;
        } else {
            isAdded = mQueueAudioData.add(buffer);
        }
        return isAdded;
    }

    @Override
    protected void execute() {
        setPriority(Thread.MAX_PRIORITY - 1);
        byte[] data;
        while (started) {
            try {
                data = mQueueAudioData.take();
            } catch (InterruptedException e) {
                data = null;
                Logger.error("RecorderDataThread", "InterruptedException");
            }
            if (data != null) {
                writeData(data);
                recycleBuffer(data);
            }
        }
    }

    private void writeData(byte[] data) {
        if (data != null && writer != null) {
            writer.write(data);
        } else {
            Logger.info("RecorderDataThread", "writeData.null");
        }
    }

    private void recycleBuffer(byte[] buffer) {
        synchronized (bufferPool) {
            // At most five arrays are kept. push adds at the head while obtainBuffer takes from
            // the tail, so the oldest returned array is reused first.
            if (bufferPool.size() < 5) {
                bufferPool.push(buffer);
            }
        }
    }

    private byte[] obtainBuffer() {
        synchronized (bufferPool) {
            return (bufferPool.size() > 0) ? bufferPool.removeLast() : null;
        }
    }

    public interface AudioSink {
        public int write(byte[] data);
    }
}
