/*
 * Text helpers: an emptiness check and a clipboard copy.
 */
package com.elsavia.msc.business.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtil {
    public static boolean isEmpty(String str) {
        // Only null or zero length counts; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyTextClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped silently.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
