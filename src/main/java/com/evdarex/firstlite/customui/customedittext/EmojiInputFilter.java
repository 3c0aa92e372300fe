package com.evdarex.firstlite.customui.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from what is typed or pasted: the emoji and pictograph blocks, the dingbat and
 * miscellaneous symbol blocks, and the joiners and selectors that build emoji sequences.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        // Walks by code point: emoji above U+FFFF are surrogate pairs, which a char-by-char check
        // would split.
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            i += Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                kept.appendCodePoint(codePoint);
            }
        }
        // null keeps the input as typed; new text is returned only when something was dropped.
        return dropped ? kept : null;
    }

    private static boolean isEmoji(int codePoint) {
        // Whole blocks are dropped, so plain symbols and arrows in these ranges go too, not just
        // emoji.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
