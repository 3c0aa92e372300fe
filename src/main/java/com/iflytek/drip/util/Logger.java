/*
 * Wraps android.util.Log.d behind a global switch and prefixes every tag with "DripPay_", so tag
 * "Charge" logs as "DripPay_Charge".
 */
package com.iflytek.drip.util;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class Logger {
    /**
     * On by default; the field is static, so setEnabled affects every caller at once.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static int debug(String tag, String msg) {
        if (enabled) {
            return Log.d("DripPay_" + tag, msg);
        }

        // When logging is off, nothing is written and 0 is returned instead of Log.d's byte count.
        return 0;
    }

    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int debugWithError(String tag, String msg, Throwable tr) {
        if (enabled) {
            return Log.d("DripPay_" + tag, msg, tr);
        }

        return 0;
    }
}
