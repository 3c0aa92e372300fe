package com.elsavia.msc.business.utils;

/**
 * A worker thread whose threadProc loops while running is true.
 */
public abstract class BaseThread extends Thread {
    /**
     * Volatile, so threadProc's loop on the worker sees the change when stop() runs on another
     * thread.
     */
    protected volatile boolean running = false;

    protected abstract void threadProc();

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        threadProc();
    }

    /**
     * Clears running, so threadProc's loop ends after its current step; waits up to waitMs for the
     * thread to end, and 0 returns at once.
     */
    public void stop(int waitMs) {
        running = false;
        // The thread never joins itself; a stop called from threadProc would otherwise wait out
        // the whole waitMs.
        if (waitMs > 0 && Thread.currentThread() != this) {
            try {
                join(waitMs);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
