/*
 * A lazily created singleton, guarded by a lock, that reads the screen size from the system
 * Resources' display metrics, which need no Context.
 */
package com.evdarex.firstlite.utils.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Index 0 is the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
