package com.evdarex.firstlite.utils;

import java.util.Locale;

/**
 * 文件大小显示
 */
public class FileSizeUtil {

    /**
     * Bytes as B, KB or MB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        // Below 1024 the count has no decimals, e.g. 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device language is.
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        // MB is the largest unit, so 5 GB shows as "5120.00MB".
        return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
    }
}
