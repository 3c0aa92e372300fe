/*
 * Both methods delegate to the JDK's basic encoder: no line breaks, and three input bytes become
 * four characters.
 */
package com.elsavia.msc.business.utils;

/**
 * Standard Base64 (RFC 4648, with padding).
 */
public class Base64 {
    public static java.util.Base64.Encoder getEncoder() {
        return java.util.Base64.getEncoder();
    }

    public static String encode(byte[] data) {
        return getEncoder().encodeToString(data);
    }
}
