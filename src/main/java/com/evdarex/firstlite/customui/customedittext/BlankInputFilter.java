/*
 * Removes every blank from inserted text; the field's existing text is never changed.
 */
package com.evdarex.firstlite.customui.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops blanks (spaces, tabs, line breaks, full-width spaces) from what is typed or pasted.
 */
public class BlankInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // isWhitespace covers tabs and line breaks, and isSpaceChar adds the no-break spaces
            // that isWhitespace leaves out.
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null keeps the inserted text unchanged.
        return dropped ? kept : null;
    }
}
