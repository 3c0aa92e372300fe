package com.elsavia.msc.business.Config;

import java.nio.charset.StandardCharsets;

/**
 * Turns a raw engine result into the text handed to IMscRecognitionListener.onResults.
 */
public class SpeechResultUtil {
    /**
     * The engine's result is UTF-8 json; a missing result gives "".
     */
    public static String getMscResults(byte[] result) {
        if (result == null) {
            return "";
        }
        // Decoding as UTF-8, whatever the platform's default charset is, keeps non-ASCII words
        // intact.
        return new String(result, StandardCharsets.UTF_8);
    }
}
