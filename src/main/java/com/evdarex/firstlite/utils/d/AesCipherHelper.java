/*
 * Decrypts byte arrays with AES in ECB mode under one shared static key. initKey decodes that key
 * from Base64, using either a client string or a built-in default, and getSecretKey loads the
 * default on first use. Each decrypt builds a fresh cipher.
 */
package com.evdarex.firstlite.utils.d;

import android.text.TextUtils;
import android.util.Base64;

import com.evdarex.firstlite.utils.log.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherHelper {
    private static String algorithm = "AES";
    private static String transformation = "AES/ECB/PKCS7Padding";
    private static SecretKey secretKey = null;

    public static SecretKey getSecretKey() {
        if (secretKey == null) {
            initKey(null);
        }
        return secretKey;
    }

    /**
     * A null or empty clientKey selects the built-in default. If decoding fails, the previous key,
     * or null, remains.
     */
    public static void initKey(String clientKey) {
        String key;
        if (TextUtils.isEmpty(clientKey)) {
            key = "BASE64_AES_KEY_PLACEHOLDER";
        } else {
            key = clientKey;
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            secretKey = new SecretKeySpec(keyBytes, algorithm);
        } catch (Exception e) {
            Logger.error("", "", e);
        }
    }

    /**
     * Returns null instead of throwing when the transformation or key is rejected, such as a key
     * that is not 16, 24 or 32 bytes long.
     */
    public static Cipher getDecryptCipher() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
        } catch (Exception e) {
            Logger.error("", "", e);
            cipher = null;
        }
        return cipher;
    }

    /**
     * Null input, a null cipher or a padding error all return null.
     */
    public static byte[] decrypt(byte[] requestData) {
        byte[] resultData = null;
        try {
            if (requestData != null) {
                resultData = getDecryptCipher().doFinal(requestData);
            }
        } catch (Exception e) {
            Logger.error("", "", e);
        }
        return resultData;
    }

}
