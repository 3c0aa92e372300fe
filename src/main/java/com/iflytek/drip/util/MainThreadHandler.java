/*
 * Supplies one shared Handler on the main looper, so runnables posted through it run on the main
 * thread whichever thread posts them.
 */
package com.iflytek.drip.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 用于保持Main Thread Handler对象的单例类
 *
 */
public class MainThreadHandler {
    private Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    /**
     * The holder class is initialized on the first getHandler call, and the JVM makes that
     * initialization thread-safe.
     */
    private static class InstanceHolder {
        static MainThreadHandler instance = new MainThreadHandler();
    }

    public static Handler getHandler() {
        return InstanceHolder.instance.handler;
    }
}
