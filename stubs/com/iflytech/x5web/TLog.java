package com.iflytech.x5web;

import android.util.Log;

/**
 * Stand-in for the X5 viewer's logger (not served): writes to the Android log.
 */
public class TLog {
    private static final String TAG = "x5web";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
