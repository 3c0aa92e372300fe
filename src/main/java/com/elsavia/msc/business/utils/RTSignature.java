/*
 * Builds a URL-encoded authentication string. It is a comma-separated line of version tag, app id,
 * access key id, timestamp and random UUID, followed by an HMAC-SHA1 signature of that line.
 * getTjAuth stores the secret in a static field that generateSignature then reads, so the secret
 * must be set before signing. The signature is computed over the URL-encoded line and Base64
 * encoded. It is then appended, and the whole result is URL-encoded again. Errors are printed, and
 * getTjAuth then returns null.
 */
package com.elsavia.msc.business.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RTSignature {

    private static final String CHARSET_UTF8 = "UTF-8";

    private static final String ALGORITHM = "UTF-8";
    static String appId = "testid";
    //Access Key Id
    static String accessKeyId = "testaccesskeyid";
    static String accessKeySecret;
    //认证串
    static String authString = "v1.0," + appId + "," + accessKeyId + "," +
            getUTC() + "," + UUID.randomUUID() ;

    /**
     * A fresh UUID and timestamp make each returned string different, even for identical inputs.
     */
    public static String getTjAuth(String evdaRexId, String tjAccessKeyId, String tjAccessKeySecret){
        //Access Key Secret
        RTSignature.accessKeySecret=tjAccessKeySecret;
        //认证串
        String authString = "v1.0," + evdaRexId + "," + tjAccessKeyId + "," +
                getUTC() + "," + UUID.randomUUID() ;

        String finalAuthString = null;
        try {
            String s = generateSignature(authString);

            finalAuthString = URLEncoder.encode(authString + "," + s, CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalAuthString;
    }

    private static String getUTC(){
        // Uses the default time zone with a numeric offset, so a device at UTC+8 produces a value
        // ending in +0800.
        String result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        System.out.println(result);
        return result;
    }

    private static String generateSignature(String authString) throws Exception {
        String signature = "";
        try {
            // The line is URL-encoded before signing, so the server side must sign the encoded
            // form to match.
            String s = URLEncoder.encode(authString, CHARSET_UTF8);
            System.out.println("s = " + s);
            signature = newStringByBase64(hmacSHA1Signature(accessKeySecret, s) );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static byte[] hmacSHA1Signature(String secret, String baseString) throws Exception{
        // A null or empty secret throws; a null or empty base string returns null instead of a
        // signature.
        if(isEmpty(secret))
        {
            throw new IOException("secret can not be empty");
        }
        byte[] bytes = null;
        if(!isEmpty(baseString))
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec sec = new SecretKeySpec(
                    secret.getBytes("UTF-8"), "UTF-8");
            mac.init(sec);
            bytes = mac.doFinal(baseString.getBytes("UTF-8"));
        }
        return bytes;
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String newStringByBase64(byte[] bytes) throws UnsupportedEncodingException {
        // Returns null for null or empty input rather than an empty string.
        if(bytes == null || bytes.length == 0) {
            return null;
        }

        Base64.getEncoder();
        String encode = Base64.encode(bytes);

        return new String(encode);
    }
}
