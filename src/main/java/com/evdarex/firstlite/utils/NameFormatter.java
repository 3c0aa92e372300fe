package com.evdarex.firstlite.utils;

/**
 * Makes a contact name into a hot word: only its letters and digits are kept.
 */
public class NameFormatter {

    public static String format(String name) {
        // A null name gives an empty hot word.
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Letters of any script are kept, and spaces and punctuation are dropped, e.g. "Li
            // Lei-2" gives "LiLei2".
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
