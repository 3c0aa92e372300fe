/*
 * Provides null-tolerant string tests and string-resource lookups through the application context.
 * isBlank is the base test: null, whitespace-only text, and the literal "null" in any case and
 * with any padding all count as blank. The comparison and length helpers build on it.
 */
package com.evdarex.firstlite.utils.common;

import android.widget.TextView;

import com.evdarex.firstlite.ElsaviaTjApplication;

public class StringUtils {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isEmpty(String str) {
		return isBlank(str);
	}

	public static boolean isTextViewEmpty(TextView textView) {
		return textView == null || isBlank(textView.getText().toString());
	}

	public static String getAppString(int id) {
		return ElsaviaTjApplication.getContext().getString(id);
	}

	public static String getFormattedAppString(int id, Object ... args) {
		return ElsaviaTjApplication.getContext().getString(id, args);
	}

	public static String defaultIfBlank(String str, String defaultStr) {
		// Only null or zero length fall back to defaultStr; "  " and "null" are returned
		// unchanged.
		return str == null || str.length() == 0 ? defaultStr : str;
	}

	public static boolean equalsTrimmed(String str1, String str2) {
		// Two blank strings are not equal here, so equalsTrimmed(null, null) is false.
		if (isBlank(str1) || isBlank(str2)) return false;
		return str1.trim().equals(str2.trim());
	}
	
	public static boolean equalsAny(String test, String... strs) {
		if (isBlank(test) || strs == null || strs.length == 0) return false;
		for (String s : strs) {
			if (equalsTrimmed(test, s)) return true;
		}
		return false;
	}

	public static int safeLength(String str) {
		// Returns the untrimmed length for non-blank input: " ab " gives 4, and "null" gives 0.
		return isBlank(str) ? 0 : str.length();
	}
}
